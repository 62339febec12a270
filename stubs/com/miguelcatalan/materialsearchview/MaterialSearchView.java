// Stand-in for the material search view library's search bar: an input that reports submit/change, show/close, and holds suggestions.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {
    // query listener: a = submitted, b = text changed
    public interface a {
        boolean a(String query);

        boolean b(String newText);
    }

    // search view listener: a = shown, b = closed
    public interface b {
        void a();

        void b();
    }

    private final AutoCompleteTextView searchText;
    private a queryListener;
    private b searchViewListener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    // hidden until shown with d()
    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchText = new AutoCompleteTextView(context);
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (queryListener != null) {
                    queryListener.a(searchText.getText().toString());
                }
                return true;
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryListener != null) {
                    queryListener.b(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addView(searchText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    // the menu item opens the search
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                d();
                return true;
            }
        });
    }

    // shows the search
    public void d() {
        setVisibility(VISIBLE);
        searchText.requestFocus();
        if (searchViewListener != null) {
            searchViewListener.a();
        }
    }

    public void setOnQueryTextListener(a queryListener) {
        this.queryListener = queryListener;
    }

    public void setOnSearchViewListener(b searchViewListener) {
        this.searchViewListener = searchViewListener;
    }

    public void setSuggestions(String[] suggestions) {
        searchText.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, suggestions));
    }
}
