/*
 * Model of one child entry: the title it shows and the button type for its action, both set at
 * construction but left public and mutable.
 */
package com.tormefen.global.mykia.service.customer.view.Main.SideMenu;

import com.tormefen.global.mykia.service.customer.Common.widgets.MainMenuButton;

public class SM_ITEM_CHILD
{
    public String title;
    public MainMenuButton.MAIN_BUTTON_TYPE type;

    public SM_ITEM_CHILD(String title, MainMenuButton.MAIN_BUTTON_TYPE type)
    {
        this.title = title;
        this.type = type;
    }
}
