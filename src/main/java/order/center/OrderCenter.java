/*
 * Receives pushed order messages from the message bus, parses their JSON into Order objects and
 * hands each to the listener registered for the order's target package. register must run before
 * pushed orders reach onMessage, and setOrderHandler must have run for a package before its orders
 * can be dispatched. Accepted orders are kept per package until reportOrderResult sees a success
 * or failure status, which removes them. Parse failures, dispatch rejections and status changes
 * are sent through chainReport as report events with fixed source codes.
 */
package order.center;

import android.text.TextUtils;

import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iot.sdk.order.OrderApi;

import app.log2.LogFacade;
import app.report2.ChainReporter;
import iot.kit.service.feature.message.MessageBus;
import iot.kit.service.feature.message.MessageListener;
import app.feature.util.JsonParser2;
import app.face.iot.core.util.ReportUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OrderCenter implements MessageListener {

    /**
     * Maps a target package name to its listener; every read and write shown here happens inside
     * synchronized on this map.
     */
    public final Map<String, OrderApi.OrderListener> orderHandlers = new HashMap<>();

    /**
     * Tracked orders per package name; since Order keeps identity equality, each set holds
     * distinct instances rather than distinct ids.
     */
    public Map<String, Set<Order>> orders;

    /**
     * Holds the shared instance, which is created when this holder class is first loaded.
     */
    public static class InstanceHolder {

        public static OrderCenter instance = new OrderCenter();

        public static OrderCenter getInstance() {
            return instance;
        }
    }

    public static OrderCenter getInstance() {
        return InstanceHolder.getInstance();
    }

    public OrderCenter() {
        orders = new HashMap<>();
    }

    public void register() {
        // Without this subscription, pushed orders never reach onMessage.
        MessageBus.getInstance().subscribe(this, "PUSH_APP_ORDER");
    }

    /**
     * A later call for the same package replaces the earlier listener; a null handler leaves the
     * key present, so dispatches for that package fail with code -3.
     */
    public void setOrderHandler(String appPackage, OrderApi.OrderListener handler) {
        LogFacade.debug("OrderCenter", "setOrderHandler: " + appPackage);
        synchronized (orderHandlers) {
            orderHandlers.put(appPackage, handler);
        }
    }

    /**
     * Checks run in a fixed order, and any rejection returns before the status is set.
     * onNewMessage relies on a null status meaning rejected. An accepted order is marked received
     * and tracked before its handler runs.
     */
    public final void dispatchOrder(String appPackage, Order order) {
        // The lock is held while the handler runs, so a slow handler also blocks setOrderHandler
        // and other dispatches.
        synchronized (orderHandlers) {
            if (!orderHandlers.containsKey(appPackage)) {
                // The codes -1, -2 and -3 tell the rejection reasons apart under one error source.
                chainReport("faceapp.iot.order.dispatch.error", 271378638, -1, "package not found", 0);
                return;
            }
            // A repeated id is rejected only while the first order is still tracked; once it
            // finished and was removed, the same id is accepted again.
            if (findOrder(appPackage, order.getOrderId()) != null) {
                chainReport("faceapp.iot.order.dispatch.error", 271378638, -2, "the same order is exist", 0);
                return;
            }
            OrderApi.OrderListener handler = orderHandlers.get(appPackage);
            if (handler == null) {
                chainReport("faceapp.iot.order.dispatch.error", 271378638, -3, "order handler is not set", 0);
                return;
            }
            LogFacade.debug("OrderCenter", "dispatchOrder: " + order);
            // Tracked before the handler runs: a handler may report its result at once (a log
            // order with nothing to upload fails on the spot), and reports of untracked orders
            // are dropped.
            order.setStatus(OrderApi.OrderStatus.ORDER_RECEIVED);
            addOrder(appPackage, order);
            handler.onNewOrder(order.getOrderId(), order.getOrderName(), order.getOrderParam());
        }
    }

    public void reportOrderResult(String appPackage, IoTProtocol.OrderResult orderResult) {
        // Reports lacking an order id or status are ignored without any event.
        if (!orderResult.hasOrderId() || !orderResult.hasOrderStatus()) {
            return;
        }
        Order order = findOrder(appPackage, orderResult.getOrderId());
        if (order != null) {
            LogFacade.debug("OrderCenter", "reportOrderResult: " + orderResult.getOrderId() + ", status: " + orderResult.getOrderStatus() + ", bsCode: " + orderResult.getBsCode() + ", bsMsg: " + orderResult.getBsMsg() + ", extra: " + orderResult.getBsExtra());
            // The status only moves forward
            if (order.getStatus().ordinal() < orderResult.getOrderStatus()) {
                // A report whose value equals the current status ordinal changes nothing and emits
                // no status event.
                order.setStatus(toOrderStatus(orderResult.getOrderStatus()));
                chainReport("faceapp.iot.order.status", toStatusCode(order.getStatus()), orderResult.getBsCode(), orderResult.getBsMsg(), 0);
            }
            // Success or failure ends tracking, so later reports for this id are only logged as
            // not found.
            if (order.getStatus() == OrderApi.OrderStatus.ORDER_SUCCESS || order.getStatus() == OrderApi.OrderStatus.ORDER_FAILED) {
                removeOrder(appPackage, order);
            }
        } else {
            LogFacade.debug("OrderCenter", "reportOrderResult failed, order not found");
        }
    }

    public final Order findOrder(String packageName, String orderId) {
        Order target = null;
        if (orders.containsKey(packageName)) {
            Set<Order> orderSet = orders.get(packageName);
            // The loop keeps the last match rather than stopping at the first.
            for (Order order : orderSet) {
                if (TextUtils.equals(order.getOrderId(), orderId)) {
                    target = order;
                }
            }
        }
        LogFacade.debug("OrderCenter", "findOrder for " + packageName + ", order: " + target);
        return target;
    }

    /**
     * Removal matches by identity, so the argument must be the same instance that was added, as
     * findOrder returns.
     */
    public final Order removeOrder(String packageName, Order order) {
        LogFacade.debug("OrderCenter", "removeOrder for " + packageName + ", order: " + order);
        if (orders.containsKey(packageName)) {
            Set<Order> orderSet = orders.get(packageName);
            if (orderSet.contains(order)) {
                orderSet.remove(order);
            }
        }
        return null;
    }

    @Override
    public void onMessage(String topic, String msg) {
        LogFacade.debug("OrderCenter", "onNewMessage: " + msg);
        // parseOrder always builds an Order here, so rejection comes from isValid: an empty id,
        // name or target package.
        Order order = parseOrder(msg);
        if (order != null && order.isValid()) {
            dispatchOrder(order.getAppPackage(), order);
            // The status stays unset when the dispatch was rejected
            if (order.getStatus() != null) {
                chainReport("faceapp.iot.order.status", toStatusCode(order.getStatus()), 0, "dispatch success: " + order, 0);
            }
        } else {
            chainReport("faceapp.iot.order.parse.error", 271378639, 0, "parse order error", 0);
        }
    }

    /**
     * Missing fields fall back to empty strings; order_param is kept as its JSON text and the
     * target fields come from the nested order_target object. Example:
     * {"order_id":"7","order_name":"log","order_target":{"target_package_name":"p"}} yields
     * orderParam "" and appId "", and still passes isValid.
     */
    public final Order parseOrder(String jsonStr) {
        JsonParser2 parser = new JsonParser2(jsonStr);
        String orderId = parser.optString("order_id", "");
        String orderName = parser.optString("order_name", "");
        JsonParser2 orderParamJson = parser.optJson("order_param");
        String orderParam = orderParamJson != null ? orderParamJson.toString() : "";
        JsonParser2 orderTargetJson = parser.optJson("order_target");
        String appId = orderTargetJson != null ? orderTargetJson.optString("target_appid", "") : "";
        String appPackage = orderTargetJson != null ? orderTargetJson.optString("target_package_name", "") : "";
        LogFacade.debug("OrderCenter", String.format("orderId: %s, appId:%s, appPackage:%s", orderId, appId, appPackage));
        return new Order(orderId, orderName, orderParam, appId, appPackage);
    }

    public final void addOrder(String packageName, Order order) {
        LogFacade.debug("OrderCenter", "addOrder for " + packageName + ", order: " + order);
        // Creates the package's set on its first order.
        if (!orders.containsKey(packageName)) {
            orders.put(packageName, new HashSet<Order>());
        }
        orders.get(packageName).add(order);
    }

    // Maps a reported status ordinal back to the enum, unknown values count as received
    public final OrderApi.OrderStatus toOrderStatus(int status) {
        if (OrderApi.OrderStatus.ORDER_EXECUTING.ordinal() == status) return OrderApi.OrderStatus.ORDER_EXECUTING;
        else if (OrderApi.OrderStatus.ORDER_FAILED.ordinal() == status) return OrderApi.OrderStatus.ORDER_FAILED;
        else if (OrderApi.OrderStatus.ORDER_SUCCESS.ordinal() == status) return OrderApi.OrderStatus.ORDER_SUCCESS;
        else return OrderApi.OrderStatus.ORDER_RECEIVED;
    }

    /**
     * Maps each status to its fixed report source code; the default branch reuses the received
     * code.
     */
    public final int toStatusCode(OrderApi.OrderStatus status) {
        switch (status) {
            case ORDER_RECEIVED:
                return 271378625;
            case ORDER_EXECUTING:
                return 271378626;
            case ORDER_FAILED:
                return 271378627;
            case ORDER_SUCCESS:
                return 271378628;
            default:
                return 271378625;
        }
    }

    public final void chainReport(String type, int source, int code, String msg, long duration) {
        LogFacade.debug("OrderCenter", "chainReport: " + source + ", " + code + ", "+ msg);
        // Each call builds and submits a fresh reporter; the message is passed through
        // ReportUtils.formatMessage and the report carries an empty second field and the face_run
        // tag.
        ChainReporter reporter = ChainReporter.create();
        reporter.withCoreFields(type, "", source, code, ReportUtils.formatMessage(msg), duration, "face_run");
        reporter.submit();
    }
}
