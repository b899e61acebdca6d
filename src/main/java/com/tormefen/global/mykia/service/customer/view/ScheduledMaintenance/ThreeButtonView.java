/*
 * A custom ConstraintLayout that inflates layout_three_btn, lets the user step through a scale of
 * distance or elapsed-period values shown on three radio buttons, and reports the chosen value
 * through ThreeButtonViewListener. The indices odoIdx and pDateIdx pick which window of three
 * consecutive steps is shown, and odoMode, set from the rbOdo/rbRegist group, decides which index,
 * base and label format apply. Clicks go from onClickListener into index updates, then into
 * findRange, which clamps or keeps the index, relabels through calculateUnit and checks one
 * button, and finally into the listener. rbUnit4 is checked whenever none of the three steps
 * should be selected.
 */
package com.tormefen.global.mykia.service.customer.view.ScheduledMaintenance;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ThreeButtonView extends ConstraintLayout {

    //원도미터 적용 값 0 ~ 197
    private int odoIdx = 0;
    //등록일자 적용 값 0 ~ 197
    private int pDateIdx = 0;
    /**
     * Distance per step in odometer mode; label n of the window reads odoBase*(odoIdx+n), so index
     * 0 shows 10000, 20000 and 30000.
     */
    private int odoBase = 10000;
    /**
     * Months per step in period mode; with pDateIdx at its maximum of 197, the third label covers
     * 6*200 = 1200 months, shown as 100 YR, which is the value findRange matches.
     */
    private int pDateBase = 6;
    private boolean odoMode = true;


    private final int ODO_IDX_MAX = 197;
    private final int PDATE_IDX_MAX = 197;
    /**
     * Number of labelled step buttons; calculateUnit's period loop runs i from 1 to this count.
     */
    private final int BTN_ITEM = 3;
    /**
     * Last unit button pressed (1 to 3), not reset by search; findRange does not re-check rbUnit2
     * while this is 2.
     */
    private int btnClicked = 0;

    private int year = 0;
    /**
     * Total months parsed by setTextYrMm from a period label.
     */
    private int month = 0;

    /**
     * Value last passed to the listener: digits in odometer mode, label text such as 1 YR 6 MM in
     * period mode.
     */
    private String mileage;



    private EditText etKm;
    private ImageButton ivPrev;
    private ImageButton ivNext;
    private RadioButton rbOdo;
    private RadioButton rbRegist;
    private RadioButton rbUnit1;
    private RadioButton rbUnit2;
    private RadioButton rbUnit3;
    private RadioButton rbUnit4;
    private RadioGroup rbRadio;
    private ImageButton btnSearch;
    private Context context;
    private LinearLayout ll1;

    /**
     * Last comma-formatted text written by textWatcher, compared with new text so its own setText
     * does not loop.
     */
    private String result;

    public interface ThreeButtonViewListener{
        void onSearchClicked(boolean isOdoMode, String mileage);
    }

    /**
     * Called without a null check on every search and unit click, so setListener must run before
     * the user can tap.
     */
    private ThreeButtonViewListener threeButtonViewListener;

    public void setListener(ThreeButtonViewListener listener) {
        this.threeButtonViewListener = listener;
    }



    public ThreeButtonView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ThreeButtonView(Context context, AttributeSet attr){
        super(context, attr);
        this.context = context;
        initView();
    }

    public ThreeButtonView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.context = context;
        initView();
    }



    /**
     * Checking rbOdo after the group listener is attached lets a state change run showUIByRadio
     * and initData. The final findRange gets odoBase, which is at most odoBase, so odoIdx becomes
     * 0 and rbUnit1 is checked with labels 10000, 20000 and 30000.
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_three_btn, this);

        ivPrev = findViewById(R.id.ivPrev);
        ivNext = findViewById(R.id.ivNext);

        rbUnit1 = findViewById(R.id.rbUnit1);
        rbUnit2 = findViewById(R.id.rbUnit2);
        rbUnit3 = findViewById(R.id.rbUnit3);
        rbUnit4 = findViewById(R.id.rbUnit4);
        etKm = findViewById(R.id.etKm);
        rbRadio = findViewById(R.id.rbRadio);
        rbRegist = findViewById(R.id.rbRegist);
        rbOdo = findViewById(R.id.rbOdo);
        btnSearch = findViewById(R.id.btnSearch);
        ll1 = findViewById(R.id.ll1);



        /* Listener Setting */
        ivPrev.setOnClickListener(onClickListener);
        ivNext.setOnClickListener(onClickListener);
        btnSearch.setOnClickListener(onClickListener);

        rbUnit1.setOnClickListener(onClickListener);
        rbUnit2.setOnClickListener(onClickListener);
        rbUnit3.setOnClickListener(onClickListener);

        rbRadio.setOnCheckedChangeListener(checkedChangeListener);


        /* Data Initialize */
        rbOdo.setChecked(true);
        initData();



        findRange(String.valueOf(odoBase));
    }

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnSearch:
                    // Commas must go before parsing; Integer.valueOf also throws on values beyond
                    // int range, which the catch handles like any other invalid input.
                    mileage = etKm.getText().toString().replace(",", "");

                    // Input that is empty or not a whole number after stripping commas is ignored.
                    int mile;
                    try {
                        mile = Integer.valueOf(mileage);
                    } catch (NumberFormatException e) {
                        break;
                    }

                    // Puts the rounded-up step in the middle button: 25000 gives 25000 % 10000 > 0
                    // and index 2 - 1 = 1, with labels 20000/30000/40000; exactly 30000 gives 3 -
                    // 2 = 1, the same window. Negative results, such as -1 from 5000, are reset to
                    // 0 by findRange.
                    if(mile % odoBase > 0){
                        odoIdx = mile/odoBase - 1;
                    }else{
                        odoIdx = mile/odoBase -2;
                    }
                    findRange(mileage);

                    threeButtonViewListener.onSearchClicked(odoMode, mileage);
                    break;

                case R.id.ivNext:
                    // At either bound the click returns early, leaving the labels and the
                    // selection unchanged.
                    if (odoMode) {
                        if (odoIdx >= ODO_IDX_MAX) {
                            odoIdx = ODO_IDX_MAX;
                            return;
                        }
                        ++odoIdx;
                    } else {
                        if (pDateIdx >= PDATE_IDX_MAX) {
                            pDateIdx = PDATE_IDX_MAX;
                            return;
                        }
                        ++pDateIdx;
                    }

                    // Moves the selection to rbUnit4, as initData does, because the window moved
                    // without a value being picked.
                    rbUnit4.setChecked(true);

                    calculateUnit();
                    break;

                case R.id.ivPrev:
                    if (odoMode) {
                        if (odoIdx <= 0) {
                            odoIdx = 0;
                            return;
                        }
                        --odoIdx;
                    } else {
                        if (pDateIdx <= 0) {
                            pDateIdx = 0;
                            return;
                        }
                        --pDateIdx;
                    }

                    rbUnit4.setChecked(true);

                    calculateUnit();
                    break;

                // Decrementing before findRange slides the window so the clicked value lands in
                // the middle button, which findRange then checks. At odoIdx 1 (20000/30000/40000),
                // clicking 20000 gives index 0 and labels 10000/20000/30000. When the value is at
                // most odoBase, findRange resets the index to 0 and checks rbUnit1 instead.
                case R.id.rbUnit1:
                    btnClicked = 1;
                    if (odoMode) {
                        String[] value = rbUnit1.getText().toString().split("\n");

                        // Takes the first label line, such as "10000 km", and drops the literal
                        // km; findRange trims the space that remains.
                        mileage = value[0].trim().replace("km","");
                        --odoIdx;
                    } else {
                        mileage = rbUnit1.getText().toString();

                        // Only updates the month field; the index shift and findRange below do the
                        // relabelling.
                        setTextYrMm(mileage);
                        --pDateIdx;
                    }


                    findRange(mileage);

                    threeButtonViewListener.onSearchClicked(odoMode, mileage);

                    break;

                // The middle button already shows the centred value, so the index is unchanged,
                // and btnClicked 2 tells findRange not to re-check it.
                case R.id.rbUnit2:
                    btnClicked = 2;
                    if (odoMode) {
                        String[] value = rbUnit2.getText().toString().split("\n");

                        mileage = value[0].trim().replace("km","");

                    } else {
                        // In period mode the button's display text is passed onward as mileage.
                        mileage = rbUnit2.getText().toString();

                        setTextYrMm(mileage);
                    }

                    findRange(mileage);

                    threeButtonViewListener.onSearchClicked(odoMode, mileage);

                    break;

                // Incrementing moves the clicked value into the middle. In period mode at index
                // 197, the label 100 YR pushes the index to 198, and findRange sets it back to
                // 197.
                case R.id.rbUnit3:
                    btnClicked = 3;
                    if (odoMode) {
                        String[] value = rbUnit3.getText().toString().split("\n");

                        mileage = value[0].trim().replace("km","");
                        ++odoIdx;
                    } else {
                        mileage = rbUnit3.getText().toString();

                        setTextYrMm(mileage);
                        ++pDateIdx;
                    }


                    findRange(mileage);

                    threeButtonViewListener.onSearchClicked(odoMode, mileage);

                    break;
            }
        }
    };

    /**
     * Both ids take the same path. showUIByRadio reads odoMode from the group, and initData must
     * run after it because it branches on the new mode.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rbOdo:
                    showUIByRadio();
                    initData();
                    break;

                case R.id.rbRegist:
                    showUIByRadio();
                    initData();
                    break;
            }
        }
    };



    /**
     * Resets the index of the mode being left: entering odometer mode zeroes pDateIdx and clears
     * the input, and entering period mode zeroes odoIdx. In both cases rbUnit4 is then checked in
     * place of a step.
     */
    private void initData(){

        if(odoMode){
            pDateIdx= 0;
            etKm.setText("");
        }else{
            odoIdx = 0;
        }

        rbUnit4.setChecked(true);
    }

    /**
     * Odometer labels pair a distance with a year count, both taken from odoIdx + n; at index 1
     * the first label is 20000 plus the km text, then 2 YR.
     */
    private void calculateUnit() {

        if (odoMode) {

            String unit1 = String.format(Locale.US, "%s %s\n%s YR", String.valueOf(odoBase * (odoIdx + 1)), context.getString(R.string.text_km), String.valueOf(odoIdx + 1));
            rbUnit1.setText(unit1);
            String unit2 = String.format(Locale.US, "%s %s\n%s YR", String.valueOf(odoBase * (odoIdx + 2)), context.getString(R.string.text_km), String.valueOf(odoIdx + 2));
            rbUnit2.setText(unit2);
            String unit3 = String.format(Locale.US, "%s %s\n%s YR", String.valueOf(odoBase * (odoIdx + 3)), context.getString(R.string.text_km), String.valueOf(odoIdx + 3));
            rbUnit3.setText(unit3);
        } else {
            for (int i = 1; i <= BTN_ITEM; ++i) {

                // Step months split into whole years and leftover months: at pDateIdx 0 the three
                // steps are 6, 12 and 18 months, shown as 6 MM, 1 YR and 1 YR 6 MM.
                int nYr = pDateBase * (pDateIdx + i) / 12;
                int nMm = pDateBase * (pDateIdx + i) % 12;

                String sText = "";

                if (nMm > 0) {
                    if (nYr == 0) {
                        sText = String.format(Locale.US, "%s MM", nMm);
                    } else {
                        sText = String.format(Locale.US, "%s YR %s MM", nYr, nMm);
                    }
                } else {
                    sText = String.format(Locale.US, "%s YR", nYr);
                }
                if (i == 1) {

                    rbUnit1.setText(sText);
                } else if (i == 2) {

                    rbUnit2.setText(sText);
                } else if (i == 3) {
                    rbUnit3.setText(sText);
                }
            }
        }
    }

    /**
     * Turns a period label back into total months stored in month, the reverse of calculateUnit's
     * period format.
     */
    private void setTextYrMm(String str){

        List<String> subStr;
        // Text without "YR" holds months only
        boolean monthOnly = !str.contains("YR");

        // YR becomes a comma separator, so "1 YR 6 MM" becomes "1 , 6 " and splits into 1 and 6,
        // giving 18 months. "1 YR" leaves one part because split drops the trailing empty string,
        // giving 12.
        if(str.contains("YR")){
            str = str.replaceAll("YR", ",");
            str = str.replaceAll("MM", "");
            subStr = Arrays.asList(str.trim().split(","));
        }else{
            str = str.replaceAll("MM","");
            subStr = Arrays.asList(str.trim().split(","));
        }



        if(subStr.size() > 1){
            month = Integer.valueOf(subStr.get(0).trim());
            month = (month*12) + Integer.valueOf(subStr.get(1).trim());

        }else if(subStr.size() == 1){

            if(monthOnly){
                month = Integer.valueOf(subStr.get(0).trim());
            }else{
                month = Integer.valueOf(subStr.get(0).trim());
                month = month*12;
            }
        }
    }

    /**
     * Decides the window and the checked button for a chosen value, and does nothing on empty
     * input. Odometer values at most odoBase pin the window to the start with rbUnit1 checked, and
     * values of 999999 or more pin it to the end with rbUnit3 checked. In period mode, 6 MM and
     * 100 YR are the matching edge cases. Any other value keeps the index the caller set and
     * checks the middle button.
     */
    private void findRange(String value) {
        if(ObjectUtils.isEmpty(value)){
            return;
        }

        value = value.trim();

        if (odoMode) {
            // Integer.parseInt throws on non-numeric text, so callers must pass digits or label
            // text with km removed.
            int nValue = Integer.parseInt(value.replaceAll(",",""));

            if (nValue <= odoBase) {
                odoIdx = 0;
                calculateUnit();

                if(!rbUnit1.isChecked()){
                    rbUnit1.setChecked(true);
                }

                return;
            } else if (nValue >= 999999) {
                odoIdx = ODO_IDX_MAX;
                calculateUnit();

                if(!rbUnit3.isChecked()){
                    rbUnit3.setChecked(true);
                }

                return;
            }

        } else {
            if (pDateIdx <= 0 && value.equalsIgnoreCase(pDateBase + " MM")) {
                pDateIdx = 0;
                calculateUnit();

                rbUnit1.setChecked(true);

                return;
            } else if (value.equalsIgnoreCase("100 YR")) {
                pDateIdx = PDATE_IDX_MAX;
                calculateUnit();
                return;
            }
        }

        calculateUnit();

        if(btnClicked != 2){
            rbUnit2.setChecked(true);
        }
    }

    /**
     * INVISIBLE hides ll1 in period mode while keeping its space in the layout; the labels are
     * then redrawn for the new mode.
     */
    private void showUIByRadio(){
        if(rbRadio.getCheckedRadioButtonId() == R.id.rbOdo){
            odoMode = true;
            ll1.setVisibility(VISIBLE);
        }else{
            odoMode = false;
            ll1.setVisibility(INVISIBLE);
        }

        calculateUnit();
    }

    /**
     * Fills the field and then runs the full btnSearch path, including the index update and the
     * listener call.
     */
    public void setOdoText(String str) {
        if (!ObjectUtils.isEmpty(etKm) && !ObjectUtils.isEmpty(str)) {
            etKm.setText(str);
            btnSearch.performClick();
        }
    }

    /**
     * Rewrites the text with commas through CommonUtils.getCommaText. Comparing with result stops
     * the setText call from re-entering this handler without end, and the cursor is moved to the
     * end of the new text.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!ObjectUtils.isEmpty(s.toString()) && !s.toString().equals(result)) {
                result = CommonUtils.getCommaText(s.toString());

                etKm.setText(result);
                etKm.setSelection(result.length());
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Reports the field value with commas stripped but, unlike btnSearch, moves no index and
     * changes no labels.
     */
    public void onClickedSearch() {
        String searchValue = etKm.getText().toString().replace(",", "");
        if (!ObjectUtils.isEmpty(etKm) && !ObjectUtils.isEmpty(searchValue)) {
            threeButtonViewListener.onSearchClicked(odoMode, searchValue);
        }
    }
}
