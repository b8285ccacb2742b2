/*
 * Abstract holder of two final view references, assigned once by the constructor. It declares no
 * variables or binding logic.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * View references for the main screen: the root container and the bottom navigation.
 */
public abstract class BaseNavigationBinding extends ViewDataBinding {
    public final ConstraintLayout container;
    public final BottomNavigationView navigationView;

    public BaseNavigationBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout container, BottomNavigationView navigationView) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.navigationView = navigationView;
    }
}
