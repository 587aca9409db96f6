/*
 * Renders one question of a stepwise profile form in a chat. When an answer already exists, it
 * shows the name and the formatted answer. Otherwise it shows the name or an error, a page
 * counter, and an input field with a send button. Callers set it up with setKey and setType, then
 * call setState, which hides every section before showing the ones that apply, so each call fully
 * redraws the view. Text changes, focus changes and keyboard next/done actions all go through
 * setStyle, which sets the background, the error and name visibility and the send-button
 * visibility, and stores the hasError and isLoading flags that later focus changes reuse.
 * Subclasses can replace the input through the protected hooks, and the listeners receive the key,
 * the parsed value and the raw input state.
 */
package com.dordavel.channel.plugin.android.activity.chat.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.OnChangeInputStateListener;
import com.dordavel.channel.plugin.android.activity.chat.listener.OnProfileEventListener;
import com.dordavel.channel.plugin.android.util.CompareUtils;
import com.dordavel.channel.plugin.android.util.L;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.UIUtils;
import com.dordavel.channel.plugin.android.util.io.Keyboard;
import com.dordavel.channel.plugin.android.view.handler.EditTextChangedListener;
import com.dordavel.channel.plugin.android.view.layout.CHTextView;
import com.dordavel.channel.plugin.android.view.layout.WatchedEditText;

import java.math.BigDecimal;

public class ProfileMessageView extends LinearLayout {

    private Context context;
    private CHTextView textName;
    private CHTextView textPage;
    private CHTextView textTotalPage;
    private LinearLayout inputLayout;
    private FrameLayout inputItems;
    private View loadingView;
    private View completeLayout;
    private WatchedEditText editText;
    private ImageButton sendButton;
    private CHTextView textComplete;
    private CHTextView textError;

    /**
     * Passed back with every send and input-state callback; it stays null until setKey is called.
     */
    @Nullable
    protected String key;
    /**
     * Only the value "Number" changes behaviour: it switches the keyboard to decimal input and
     * makes getValue try to parse a Double.
     */
    @Nullable
    protected String type;
    /**
     * Last flags stored by setStyle. The focus listener reuses them, so a focus change neither
     * clears a shown error nor hides the loading view; typing does clear the error, because the
     * text watcher passes false.
     */
    protected boolean hasError;
    /**
     * Gates onUpdateInputState, so text set while the field is unfocused, as setInputState does,
     * is not reported as user input.
     */
    protected boolean hasEditTextFocus = false;
    protected boolean isLoading;
    protected OnProfileEventListener onProfileEventListener;
    protected OnChangeInputStateListener onChangeInputStateListener;

    public ProfileMessageView(Context context, final OnProfileEventListener onProfileEventListener, OnChangeInputStateListener onChangeInputStateListener) {
        super(context);
        init(context, onProfileEventListener, onChangeInputStateListener);
    }

    private void init(Context context, final OnProfileEventListener onProfileEventListener, final OnChangeInputStateListener onChangeInputStateListener) {
        this.context = context;
        // With this view as the root, the inflated children are attached directly to this
        // LinearLayout and the returned view is this view itself.
        View layout = LayoutInflater.from(context).inflate(R.layout.ch_plugin_layout_profile_item, this);
        textName = (CHTextView) layout.findViewById(R.id.ch_text_profile_item_name);
        textError = (CHTextView) layout.findViewById(R.id.ch_text_profile_item_error);
        textPage = (CHTextView) layout.findViewById(R.id.ch_text_profile_item_page);
        textTotalPage = (CHTextView) layout.findViewById(R.id.ch_text_profile_item_total_page);

        inputLayout = (LinearLayout) layout.findViewById(R.id.ch_layout_profile_item_input);
        inputItems = (FrameLayout) layout.findViewById(R.id.ch_layout_profile_item_input_items);
        editText = (WatchedEditText) layout.findViewById(R.id.ch_edit_profile_item_input);
        sendButton = (ImageButton) layout.findViewById(R.id.ch_button_profile_item_input);
        loadingView = layout.findViewById(R.id.ch_view_profile_item_input_loading);

        completeLayout = layout.findViewById(R.id.ch_layout_profile_item_complete);
        textComplete = (CHTextView) layout.findViewById(R.id.ch_text_profile_item_complete);

        this.onProfileEventListener = onProfileEventListener;
        this.onChangeInputStateListener = onChangeInputStateListener;

        // The hook runs before the listeners are attached, so a subclass may call
        // overrideInputView here; editText still gets every listener even when it is hidden.
        initInputView(context);
        initInputViewEventListener();
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onProfileEventListener != null) {
                    onProfileEventListener.onSendButtonClick(key, getValue(), getInputState());
                }
            }
        });
    }

    protected void initInputViewEventListener() {
        editText.setWatchedTextChangedListener(new EditTextChangedListener() {
            @Override
            public void onWatchedTextChanged(String watchedText) {
                // A text that is exactly one space is wiped rather than reported or styled.
                if (CompareUtils.isSame(" ", watchedText)) {
                    editText.setText("");
                } else {
                    // Reports only while the user holds focus; the third argument is true for any
                    // non-empty text.
                    if (hasEditTextFocus) {
                        onChangeInputStateListener.onUpdateInputState(key, watchedText, !watchedText.isEmpty());
                    }
                    setStyle(false,
                            editText.isFocused(),
                            isValidInputState(watchedText),
                            isLoading
                    );
                }
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Recomputes only the focus-dependent background and keeps the stored error and
                // loading flags. onProfileEventListener is called without a null check here, so it
                // must be non-null once focus can change.
                hasEditTextFocus = hasFocus;
                setStyle(hasError,
                        hasFocus,
                        isValidInputState(editText.getText().toString()),
                        isLoading
                );
                onProfileEventListener.onChangeFocus(hasFocus);
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next and done behave the same: non-empty input is sent. Returning true consumes
                // the action even for empty input, so the default IME handling, such as moving
                // focus, does not run.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_DONE:
                        if (isValidInputState(getValue())) {
                            onProfileEventListener.onSendButtonClick(key, getValue(), getInputState());
                        }
                        return true;
                }
                return false;
            }
        });
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * A null type is ignored and the previous type and input type stay. "Number" allows digits
     * with a decimal point; any other string falls back to plain text.
     */
    public void setType(String type) {
        if (type != null) {
            this.type = type;
            switch (type) {
                case "Number":
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER |
                            InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
                default:
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
    }

    /**
     * Hides every section so setState starts from nothing. The loading view and send button are
     * not touched here; on the input branch setStyle sets them.
     */
    private void initLayout() {
        textName.setVisibility(GONE);
        textError.setVisibility(GONE);
        textPage.setVisibility(GONE);
        textTotalPage.setVisibility(GONE);
        inputLayout.setVisibility(GONE);
        completeLayout.setVisibility(GONE);
        textComplete.setVisibility(GONE);
    }

    /**
     * value is the saved answer and takes precedence. Any non-null value with a non-empty toString
     * shows the completed layout and ignores errorMessage, page, inputValue, isLoading, focus and
     * isLast. Otherwise the error text falls back to the "ch.unknown" string resource, but
     * setStyle shows it only when errorMessage is non-empty.
     */
    public void setState(String name,
                         @Nullable String errorMessage,
                         int page,
                         int totalPage,
                         Object value,
                         @Nullable Object inputValue,
                         boolean isLoading,
                         boolean focus,
                         boolean isLast
    ) {

        initLayout();
        if (isValueExists(value)) {
            textName.setText(name);

            completeLayout.setVisibility(VISIBLE);
            textComplete.setVisibility(VISIBLE);
            textComplete.setText(getFormattedString(value));
            setCompleteStyle();
        } else {
            textName.setText(name);
            textError.setText(errorMessage != null ? errorMessage :
                    ResUtils.getString(context, "ch.unknown"));

            textPage.setVisibility(VISIBLE);
            textPage.setText(String.valueOf(page));
            textTotalPage.setVisibility(VISIBLE);
            // Example: page 2 and totalPage 5 render as "2" and "/5".
            textTotalPage.setText(String.format("/%d", totalPage));

            inputLayout.setVisibility(VISIBLE);
            setInputState(inputValue, isLoading, isLast);
            // Validity is judged on inputValue itself, so a null or empty inputValue hides the
            // send button.
            setStyle(!TextUtils.isEmpty(errorMessage),
                    isInputViewFocused(),
                    isValidInputState(inputValue),
                    isLoading);

            // Requesting focus fires the focus listener, which restyles with the hasError and
            // isLoading that setStyle has just stored. Doing this last keeps the error state, and
            // the soft keyboard is opened as well.
            if (focus) {
                requestFocusInputView();
            }
        }
    }

    /**
     * Clearing the flags stops a later focus event from bringing an error back on a completed
     * item.
     */
    private void setCompleteStyle() {
        hasError = false;
        isLoading = false;
        textError.setVisibility(GONE);
        textName.setVisibility(VISIBLE);
    }

    /**
     * An error takes precedence over focus: the name is swapped for the error text, and the error
     * background and send icon are used. Without an error, focus only chooses between the focused
     * and unfocused backgrounds. The send button shows only for valid input while not loading.
     */
    protected void setStyle(boolean hasError, boolean hasFocus, boolean isValidInputState, boolean isLoading) {
        this.hasError = hasError;
        this.isLoading = isLoading;

        if (hasError) {
            textError.setVisibility(VISIBLE);
            textName.setVisibility(GONE);
            inputLayout.setBackgroundResource(R.drawable.ch_plugin_profile_message_input_wrong);
            sendButton.setImageResource(R.drawable.ch_send_error);
        } else {
            if (hasFocus) {
                textError.setVisibility(GONE);
                textName.setVisibility(VISIBLE);
                inputLayout.setBackgroundResource(R.drawable.ch_plugin_profile_message_input);
                sendButton.setImageResource(R.drawable.ch_send);
            } else {
                textError.setVisibility(GONE);
                textName.setVisibility(VISIBLE);
                inputLayout.setBackgroundResource(R.drawable.ch_plugin_profile_message_input_out_focus);
                sendButton.setImageResource(R.drawable.ch_send);
            }
        }

        loadingView.setVisibility(UIUtils.getVisible(isLoading, true));
        sendButton.setVisibility(UIUtils.getVisible(isValidInputState && !isLoading, true));
    }

    /********************************
     * OVERRIDE
     ********************************/
    protected void overrideInputView(View overrideView) {
        // The default getInputState, setInputState, getValue and isInputViewFocused still read
        // editText.
        this.editText.setVisibility(GONE);
        this.inputItems.addView(overrideView);
    }

    protected boolean isInputViewFocused() {
        return editText.isFocused();
    }

    protected void requestFocusInputView() {
        editText.requestFocus();
        Keyboard.open(context, editText);
    }

    /**
     * Raw text, unlike the parsed getValue; listeners receive this as the input state.
     */
    protected Object getInputState() {
        return editText.getText().toString();
    }

    protected void setInputState(@Nullable Object inputValue, boolean isLoading, boolean isLast) {
        // A null value clears the field; otherwise the cursor goes to the end of the formatted
        // text. Loading disables editing, and the last item gets the done action while the others
        // get next.
        this.editText.setText(inputValue == null ? "" : getFormattedString(inputValue));
        this.editText.setSelection(inputValue == null ? 0 : getFormattedString(inputValue).length());
        this.editText.setEnabled(!isLoading);
        this.editText.setImeOptions(isLast ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
    }

    /**
     * For Number fields, a parsable text returns a Double; for example, "12.5" gives 12.5. On
     * failure, including empty text, the message is logged and the raw String is returned, so
     * callers can receive either type.
     */
    protected Object getValue() {
        String text = editText.getText().toString();
        if (CompareUtils.isSame("Number", getType())) {
            try {
                return Double.valueOf(text);
            } catch (NumberFormatException e) {
                L.e(e.getMessage());
            }
        }
        return text;
    }

    @Nullable
    protected String getType() {
        return type;
    }

    /**
     * Empty hook called from init before the listeners exist; subclasses can build a custom input
     * here.
     */
    protected void initInputView(Context context) {

    }

    /**
     * Null and empty-string values are invalid; whitespace such as "  " counts as valid.
     */
    protected boolean isValidInputState(@Nullable Object inputValue) {
        return inputValue != null && !TextUtils.isEmpty(inputValue.toString());
    }

    /**
     * Doubles are written without exponent notation through BigDecimal, and a trailing ".0" is
     * dropped. For example, 3.0 becomes "3", 1.0E10 becomes "10000000000" and 2.5 stays "2.5".
     * Other types use toString.
     */
    protected String getFormattedString(@NonNull final Object inputValue) {
        if (inputValue instanceof Double) {
            String value = new BigDecimal(inputValue.toString()).toPlainString();
            if (value.endsWith(".0")) {
                return value.replace(".0", "");
            } else {
                return value;
            }
        }

        return inputValue.toString();
    }

    /**
     * Uses the same emptiness rule as isValidInputState but is private, so subclasses cannot
     * change what counts as a completed answer.
     */
    private boolean isValueExists(Object value) {
        return value != null && !TextUtils.isEmpty(value.toString());
    }

}
