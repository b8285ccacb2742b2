/*
 * Holds a screen's action button, progress bar, included common title binding and web view for a
 * subclass that maps them from the layout.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewBinding extends ViewDataBinding {
    public final Button actionButton;
    public final ProgressBar progressBar;
    /**
     * A nested binding object rather than a view; a subclass keeps it updated with its own rebind.
     */
    public final app.databinding.LayoutCommonTitleBinding titleInclude;
    public final WebView webView;

    public WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount, Button actionButton, ProgressBar progressBar, app.databinding.LayoutCommonTitleBinding titleInclude, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.progressBar = progressBar;
        this.titleInclude = titleInclude;
        this.webView = webView;
    }
}
