/*
 * Receives a product together with the payment info from its detail response.
 */
package app.callbacks;

import com.zalmefen.connect.models.ModelProductDetail;
import com.zalmefen.connect.models.ModelProductDetailResponce;

public interface PaymentInfoListener {
    void onPaymentInfo(ModelProductDetail product, ModelProductDetailResponce.PaymentInfo paymentInfo);
}
