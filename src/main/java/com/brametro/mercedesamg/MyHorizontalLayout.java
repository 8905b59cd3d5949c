package com.brametro.mercedesamg;

import android.content.Context;
import android.widget.LinearLayout;

public class MyHorizontalLayout extends LinearLayout{

    public MyHorizontalLayout(Context context) {

        super(context);

    }
}
