/*
 * Row view for one child entry of the side menu: it inflates item_sidemenu_child into itself and
 * offers only a title setter.
 */
package com.tormefen.global.mykia.service.customer.view.Main.SideMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.R;

public class ItemSMChild extends ConstraintLayout
{
    /**
     * Looked up once in initCtrls; setTitle needs it non-null, which is why every constructor
     * calls initCtrls.
     */
    TextView mtvTitle;
    public ItemSMChild(Context context)
    {
        super(context);
        initCtrls();
    }
    public ItemSMChild(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initCtrls();
    }
    public ItemSMChild(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCtrls();
    }

    private void initCtrls()
    {
        // Inflating with this as the parent attaches the layout's views as children of this
        // ConstraintLayout.
        inflate(getContext(), R.layout.item_sidemenu_child, this);
        mtvTitle = (TextView)findViewById(R.id.tvTitle);
    }

    public void setTitle(String title)
    {
        mtvTitle.setText(title);
    }
}
