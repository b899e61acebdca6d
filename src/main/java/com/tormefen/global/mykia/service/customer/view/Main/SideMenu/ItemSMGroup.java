/*
 * Row view for a side-menu group: a title plus an arrow icon. The icon's visibility marks whether
 * the group has children, and its image marks open or closed. The adapter calls both setters on
 * every bind, so a recycled row never keeps the previous group's arrow state.
 */
package com.tormefen.global.mykia.service.customer.view.Main.SideMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.R;

public class ItemSMGroup extends ConstraintLayout
{
    TextView mtvTitle;
    ImageView mivIcon;
    public ItemSMGroup(Context context)
    {
        super(context);
        initCtrls();
    }
    public ItemSMGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initCtrls();
    }
    public ItemSMGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCtrls();
    }
    private void initCtrls()
    {
        inflate(getContext(), R.layout.item_sidemenu_group, this);
        mtvTitle = (TextView)findViewById(R.id.tvTitle);
        // Both views are looked up once here; every setter uses them and relies on this lookup
        // having run.
        mivIcon = (ImageView)findViewById(R.id.ivIcon);
    }
    public void setTitle(String title)
    {
        mtvTitle.setText(title);
    }
    public void setHaveChild(boolean bHaveChild)
    {
        if(bHaveChild)
        {
            mivIcon.setVisibility(View.VISIBLE);

        }
        else
        {
            // GONE, unlike INVISIBLE, also gives up the icon's space in the layout.
            mivIcon.setVisibility(View.GONE);
        }
    }
    /**
     * The image changes even while the icon is hidden, so it is already correct if setHaveChild
     * later shows it.
     */
    public void setOpen(boolean bOpen)
    {
        if(bOpen)
        {
            // Expanded groups show menu_arrow and collapsed ones show swipe_right.
            mivIcon.setImageResource(R.drawable.menu_arrow);
        }
        else
        {
            mivIcon.setImageResource(R.drawable.swipe_right);
        }
    }
}
