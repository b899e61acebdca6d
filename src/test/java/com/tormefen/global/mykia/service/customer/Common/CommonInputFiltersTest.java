/*
 * Checks the VIN input filters on a plain EditText. Text with a disallowed character is rejected
 * whole, and valid text is upper-cased and cut to seventeen characters.
 */
package com.tormefen.global.mykia.service.customer.Common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonInputFiltersTest {

    @Test
    public void vinFieldTakesSeventeenLettersAndDigitsInUpperCaseOnly() {
        EditText vin = new EditText(RuntimeEnvironment.getApplication());
        vin.setFilters(CommonInputFilters.filterVin);

        vin.setText("knadm5a3-1d6");
        // The dash makes the filters drop the whole text, leaving the field empty.
        assertEquals("", vin.getText().toString());

        vin.setText("knadm5a31d6123456789");
        assertEquals("KNADM5A31D6123456", vin.getText().toString());
    }
}
