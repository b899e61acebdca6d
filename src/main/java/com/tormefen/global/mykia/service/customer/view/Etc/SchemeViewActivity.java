/*
 * Declares an activity with no members; all its behavior comes from AppCompatActivity.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import androidx.appcompat.app.AppCompatActivity;

public class SchemeViewActivity extends AppCompatActivity {

}
