/*
 * Declares no methods; implementers take on no obligations through it.
 */
package app.facepay.presenter;

public interface PaymentListener {

}
