/*
 * Abstract holder of final view references for one device row. The constructor assigns each
 * reference once from views that a subclass passes in. It declares no variables, setters or
 * binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.view.CircleImageView;

/**
 * View references for one bound device in the device list.
 */
public abstract class BaseAvatarBinding extends ViewDataBinding {
    public final CircleImageView avatar;
    public final ConstraintLayout container;
    public final TextView bindTime;
    public final TextView currentDeviceTag;
    public final TextView indexText;
    public final TextView deviceName;
    public final TextView brandModel;

    /**
     * The localFieldCount argument goes unchanged to ViewDataBinding. The views are stored in the
     * order the subclass passes them, with no checks.
     */
    public BaseAvatarBinding(Object bindingComponent, View root, int localFieldCount, CircleImageView avatar, ConstraintLayout container, TextView bindTime, TextView currentDeviceTag, TextView indexText, TextView deviceName, TextView brandModel) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.container = container;
        this.bindTime = bindTime;
        this.currentDeviceTag = currentDeviceTag;
        this.indexText = indexText;
        this.deviceName = deviceName;
        this.brandModel = brandModel;
    }
}
