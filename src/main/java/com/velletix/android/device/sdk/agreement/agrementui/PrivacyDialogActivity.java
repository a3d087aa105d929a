package com.velletix.android.device.sdk.agreement.agrementui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velletix.android.device.sdk.agreement.AgrementSDK;
import com.velletix.android.device.sdk.agreement.agrementhttp.entity.AgrementEntity;
import com.velletix.android.device.sdk.agreement.agrementutils.ClickMovementMethod;
import com.velletix.android.device.sdk.agreement.agrementutils.CustomClickListener;
import com.velletix.android.device.sdk.agreement.agrementutils.CustomClickSpan;
import com.velletix.android.device.sdk.agreement.agrementutils.ErrorCode;
import com.velletix.android.device.sdk.agreement.utils.ScreenUtils;
import com.velletix.android.device.sdk.agreement.utils.ShapeCreator;
import com.velletix.android.device.sdk.agreement.view.BackArrowView;
import com.velletix.android.device.sdk.agreement.view.FixedHeightScrooView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 隐私协议底部弹窗,展示服务端下发的协议;同意或拒绝的结果通过AgrementSDK的结果回调返回
 */

public class PrivacyDialogActivity extends Activity {
    private static final String EXTRA_DATA = "dataBean";
    private static final int COLOR_LINK = 0xFF2F7BF5;
    private static final int COLOR_TEXT = 0xFF333333;

    private LinearLayout sheet;
    /**
     * Shown when the server sends no title; content likewise stays empty.
     */
    private String title = "用户隐私协议";
    private String content = "";
    private List<AgrementEntity.DataBean.Agreement> agreements = new ArrayList<>();
    /**
     * Decides whether Back returns to the agreement text or counts as a refusal.
     */
    private boolean showingDetail;

    public static void showDialogActivity(Context context, AgrementEntity.DataBean dataBean) {
        Intent intent = new Intent(context, PrivacyDialogActivity.class);
        intent.putExtra(EXTRA_DATA, dataBean);
        // Starting an Activity from a non-Activity Context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the flag is added only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read back through serialization, so this is a separate object from the one passed to
        // showDialogActivity.
        AgrementEntity.DataBean dataBean = (AgrementEntity.DataBean) getIntent().getSerializableExtra(EXTRA_DATA);
        // 服务端未下发协议时仍展示弹窗,只是没有正文
        AgrementEntity.DataBean.MerchantAgreement agreement = dataBean == null ? null : dataBean.getMerchantAgreement();
        if (agreement != null) {
            if (agreement.getTitle() != null) {
                title = agreement.getTitle();
            }
            if (agreement.getContent() != null) {
                content = agreement.getContent();
            }
            if (agreement.getAgreements() != null) {
                agreements = agreement.getAgreements();
            }
        }
        FrameLayout root = new FrameLayout(this);
        // Alpha 0x99 is 153 of 255, about 60% black behind the sheet.
        root.setBackgroundColor(0x99000000);
        sheet = new LinearLayout(this);
        sheet.setOrientation(LinearLayout.VERTICAL);
        int padding = ScreenUtils.dp2px(this, 16);
        sheet.setPadding(padding, padding, padding, padding);
        sheet.setBackground(ShapeCreator.createRoundRectangle(this, Color.WHITE, 12));
        // WRAP_CONTENT with Gravity.BOTTOM keeps the sheet at the bottom, only as tall as its
        // content.
        root.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        showAgreement();
    }

    /**
     * 协议正文,其中每个协议名称是打开该协议全文的链接
     */
    private void showAgreement() {
        showingDetail = false;
        // Both screens rebuild the sheet from scratch, so switching between them leaves no old
        // views behind.
        sheet.removeAllViews();
        TextView titleView = createText(title, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        sheet.addView(titleView);

        SpannableString text = new SpannableString(content);
        CustomClickListener linkListener = new CustomClickListener() {
            @Override
            public void onClick(View v, int pos) {
                // pos is the index into agreements given to each span below, so the list must not
                // change while the dialog is open.
                showDetail(agreements.get(pos));
            }
        };
        for (int i = 0; i < agreements.size(); i++) {
            String name = agreements.get(i).getName();
            // An empty name is skipped: indexOf("") matches at every position and the loop below
            // would never advance.
            int start = name == null || name.isEmpty() ? -1 : content.indexOf(name);
            while (start >= 0) {
                text.setSpan(new CustomClickSpan(linkListener, i), start, start + name.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching from the end of the last match links every non-overlapping occurrence,
                // e.g. name "A" in "A and A" at 0 and 6.
                start = content.indexOf(name, start + name.length());
            }
        }
        TextView contentView = createText(text, 14);
        contentView.setLinkTextColor(COLOR_LINK);
        contentView.setOnTouchListener(ClickMovementMethod.getInstance());
        sheet.addView(createScroll(contentView));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setPadding(0, ScreenUtils.dp2px(this, 16), 0, 0);
        TextView refuse = createButton("不同意", 0xFFEEEEEE, COLOR_TEXT);
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuse();
            }
        });
        TextView agree = createButton("同意", COLOR_LINK, Color.WHITE);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports agreement through AgrementSDK before closing; the sheet then finishes
                // without a separate result.
                AgrementSDK.getInstance().getResultCallback().onSuccess(ErrorCode.CODE_00000.getErrorCode(),
                        ErrorCode.CODE_00000.getErrorMsg());
                finish();
            }
        });
        buttons.addView(refuse);
        buttons.addView(agree);
        sheet.addView(buttons);
    }

    /**
     * 单个协议的全文,返回箭头回到协议正文
     */
    private void showDetail(AgrementEntity.DataBean.Agreement agreement) {
        showingDetail = true;
        sheet.removeAllViews();
        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        BackArrowView back = new BackArrowView(this);
        int arrowSize = ScreenUtils.dp2px(this, 40);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreement();
            }
        });
        header.addView(back, new LinearLayout.LayoutParams(arrowSize, arrowSize));
        // Name and content may be null; TextView shows null as empty text.
        TextView nameView = createText(agreement.getName(), 18);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(nameView);
        sheet.addView(header);
        sheet.addView(createScroll(createText(agreement.getContent(), 14)));
    }

    @Override
    public void onBackPressed() {
        // From the detail view, Back only returns to the agreement; from the agreement it is the
        // same as pressing refuse.
        if (showingDetail) {
            showAgreement();
        } else {
            refuse();
        }
    }

    private void refuse() {
        // Every way out except agree ends here, so the caller always gets C9999 on refusal.
        AgrementSDK.getInstance().getResultCallback().onError(ErrorCode.CODE_C9999.getErrorCode(),
                ErrorCode.CODE_C9999.getErrorMsg());
        finish();
    }

    private TextView createText(CharSequence text, int sp) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(sp);
        textView.setTextColor(COLOR_TEXT);
        return textView;
    }

    private FixedHeightScrooView createScroll(View child) {
        FixedHeightScrooView scroll = new FixedHeightScrooView(this);
        scroll.setPadding(0, ScreenUtils.dp2px(this, 12), 0, 0);
        scroll.addView(child);
        return scroll;
    }

    private TextView createButton(String text, int background, int textColor) {
        TextView button = createText(text, 16);
        button.setTextColor(textColor);
        button.setGravity(Gravity.CENTER);
        button.setBackground(ShapeCreator.createRoundRectangle(this, background, 22));
        // Width 0 with weight 1 splits the row equally between the two buttons, each 44dp high.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ScreenUtils.dp2px(this, 44), 1);
        int margin = ScreenUtils.dp2px(this, 6);
        params.setMargins(margin, 0, margin, 0);
        button.setLayoutParams(params);
        return button;
    }
}
