/*
 * Holds a progress bar, the included common title binding and a WebView as final fields, assigned
 * once by the constructor; the titleLayout parameter is stored as commonTitle.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewBaseBinding extends ViewDataBinding {
  public final ProgressBar progressBar;

  public final LayoutCommonTitleBinding commonTitle;

  public final WebView webView;

  public WebViewBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, LayoutCommonTitleBinding titleLayout,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.commonTitle = titleLayout;
    this.webView = webView;
  }
}
