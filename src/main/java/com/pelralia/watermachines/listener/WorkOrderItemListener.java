/*
 * Callback contract for actions on work-order list items: opening, calling, navigating, photos,
 * sharing, rating, commenting, and status, assignment, schedule, repair and inspection updates,
 * plus paging and refresh. Thirteen methods name the order by its workOrderId string.
 * onOrderUpdated also passes the full WaterDeviceWorkOrder. The phone, navigate, photo, create,
 * load-more and refresh calls carry no order id.
 */
package com.pelralia.watermachines.listener;

import com.pelralia.watermachines.bean.workorder.WaterDeviceWorkOrder;

/**
 * Work order item listener
 */
public interface WorkOrderItemListener {

    /**
     * Item actions are keyed by the order's code (workOrderId); all values are plain strings.
     */
    void onOrderSelected(String workOrderId);

    void onDetailView(String workOrderId);

    void onPhoneCall(String phoneNumber);

    void onNavigate(String address);

    void onPhotoView(String photoUrl);

    void onShare(String workOrderId);

    void onRate(String workOrderId);

    void onComment(String workOrderId);

    void onOrderUpdated(String workOrderId, WaterDeviceWorkOrder updatedOrder);

    /**
     * Status details arrive as plain strings, so count is text, not a number.
     */
    void onOrderStatusChanged(String workOrderId, String address, String productName, String count);

    void onOrderAssigned(String workOrderId, String assignedTo, String instructions);

    void onOrderScheduled(String workOrderId, String planTime);

    void onProductCodeScan(String workOrderId);

    /**
     * Priority and service type are free strings, and no allowed values are fixed here.
     */
    void onOrderCreated(String customerId, String deviceId, String serviceType, String description, String priority);

    void onOrderDeleted(String workOrderId);

    void onLoadMore();

    void onRefreshRequested();

    /**
     * Repair results are passed as free text, so parts used are not a structured list.
     */
    void onOrderRepaired(String workOrderId, String workSummary, String partsUsed, String notes);

    void onOrderChecked(String workOrderId, String inspectionResult, String followUpAction);
}
