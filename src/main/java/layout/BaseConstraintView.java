package layout;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import views.LayoutListener;

public abstract class BaseConstraintView extends ConstraintLayout implements LayoutListener {
    public static final int DEFAULT_VALUE = 0;

    protected BaseConstraintView(Context context) {
        // Passes the given context and null attributes to the ConstraintLayout constructor.
        super(context, null);
    }
}
