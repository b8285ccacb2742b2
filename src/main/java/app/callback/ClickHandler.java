package app.callback;

import android.view.View;

/**
 * Click listener of the bindings: hands each click on to the binding with the id of the
 * expression that set it.
 */
public final class ClickHandler implements View.OnClickListener {
    final BindingClickListener listener;
    final int sourceId;

    public ClickHandler(BindingClickListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId, view);
    }

    public interface BindingClickListener {
        void onClick(int sourceId, View view);
    }
}
