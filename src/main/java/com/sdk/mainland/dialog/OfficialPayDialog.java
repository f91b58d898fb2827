/*
 * Presents a payment chooser for one order that cannot be dismissed by back or outside taps. It
 * holds a header with a close button, the product name, a formatted price and a list of payment
 * methods. update must supply the order and product before a method click does anything; a click
 * then hands both to the chosen method's pay handler. Window focus is tracked so that returning to
 * the dialog after a longer absence asks the server for the order status and reports success
 * through the listener.
 */
package com.sdk.mainland.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.mainland.model.entity.PayMethod;
import com.sdk.mainland.view.adapter.PayAdapter;
import com.sdk.official.base.helper.HeaderLayoutHelper;
import com.sdk.official.base.listener.PayListener;
import com.sdk.official.mainland.R;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.OrderStatus;
import com.sdk.platform.model.bean.launch.PlatformProduct;
import com.sdk.platform.model.network.NetPlatform;
import com.sdk.platform.model.ui.BaseDialog;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import java.text.DecimalFormat;
import java.util.List;

public class OfficialPayDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    /**
     * Six seconds expressed in milliseconds (6000).
     */
    private final static int INTERVAL_MS = 1000 * 6;

    private final PayAdapter payAdapter;
    private final TextView nameTextView;
    private final TextView priceTextView;
    private final PayListener listener;

    private OrderPay orderPay;
    private PlatformProduct platformProduct;
    /**
     * Time of the last show or loss of focus; it is compared with the current time when focus
     * returns.
     */
    private long lastLostFocusTime = 0L;

    public OfficialPayDialog(Activity activity, List<PayMethod> payMethods, final PayListener listener) {
        super(activity);
        payAdapter = new PayAdapter();

        // The close button is the only way out, and it reports cancellation before dismissing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.official_dialog_pay);

        this.listener = listener;
        HeaderLayoutHelper headerLayoutHelper = new HeaderLayoutHelper(findViewById(R.id.root));
        headerLayoutHelper.setTitle(R.string.pay_title);
        headerLayoutHelper.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPayCancel();
                dismiss();
            }
        });

        nameTextView = findViewById(R.id.text_name);
        priceTextView = findViewById(R.id.text_price);
        ListView payListView = findViewById(R.id.list_pay);
        payListView.setOnItemClickListener(this);
        payListView.setAdapter(payAdapter);

        payAdapter.update(payMethods);
    }

    public void update(OrderPay orderPay, PlatformProduct platformProduct) {
        this.orderPay = orderPay;
        this.platformProduct = platformProduct;

        String name = platformProduct.getProductName();
        int price = platformProduct.getProductPrice();

        nameTextView.setText(name);
        // The price is in hundredths of the currency unit: 1999 / 100.0 formats as 19.99 and 500
        // as 5.00, each after the yen sign.
        String money = "￥" + new DecimalFormat("#0.00").format(price / 100.0);
        priceTextView.setText(money);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = payAdapter.getItem(position);
        // Clicks made before update has run, or on items that are not a PayMethod, are ignored;
        // the dialog stays open after a payment is dispatched.
        if (object instanceof PayMethod && orderPay != null && platformProduct != null) {
            PayMethod payMethod = (PayMethod) object;
            payMethod.getPay().pay(orderPay, platformProduct);
        }
    }

    @Override
    public void show() {
        super.show();
        // Showing resets the timer, so a focus gain right after show measures from this moment and
        // queries nothing.
        lastLostFocusTime = System.currentTimeMillis();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Regaining focus after more than 6 s away queries the order status, once update has
        // supplied the order. Success is reported only if the query is ok and the dialog is still
        // showing. A shorter absence queries nothing.
        if (hasFocus) {
            long diff = System.currentTimeMillis() - lastLostFocusTime;
            if (diff > INTERVAL_MS && orderPay != null) {
                PlatformLog.d("Lost Focus more than " + INTERVAL_MS + " , diff : " + diff);
                String orderId = orderPay.getPlatformOrderId();
                NetPlatform.me().orderStatus(true, orderId, new OkResultListener<OrderStatus, Object>() {
                    @Override
                    public void onResult(OKR<OrderStatus, Object> okr) {
                        if (okr.ok() && isShowing()) {
                            listener.onPaySuccess();
                        }
                    }
                });
            }
        } else {
            // Records when focus leaves, for example to another app; focus coming back 7000 ms
            // later exceeds 6000 and triggers the status query.
            lastLostFocusTime = System.currentTimeMillis();
        }
    }
}
