/*
 * Model of a side-menu group: its title, its own button type and its ordered children. A new group
 * starts with no children and type MBT_NONE. AddChild appends entries in call order, which is the
 * order they are displayed.
 */
package com.tormefen.global.mykia.service.customer.view.Main.SideMenu;

import com.tormefen.global.mykia.service.customer.Common.widgets.MainMenuButton;

import java.util.ArrayList;

public class SM_ITEM_GROUP
{
    public String title;
    public MainMenuButton.MAIN_BUTTON_TYPE type;
    /**
     * Created in the constructor, so it is non-null unless it is reassigned from outside.
     */
    public ArrayList<SM_ITEM_CHILD> children;
    public SM_ITEM_GROUP(String title)
    {
        this.title = title;
        children = new ArrayList<>();
        type = MainMenuButton.MAIN_BUTTON_TYPE.MBT_NONE;
    }
    public void AddChild(String title, MainMenuButton.MAIN_BUTTON_TYPE type)
    {
        SM_ITEM_CHILD smi = new SM_ITEM_CHILD(title, type);
        children.add(smi);
    }
}
