/*
 * A public subclass of ActionMenuPresenter that only passes its context to the superclass
 * constructor.
 */
package android.support.v7.widget;

import android.content.Context;

public class PublicActionMenuPresenter extends ActionMenuPresenter {
    public PublicActionMenuPresenter(Context context) {
        super(context);
    }
}
