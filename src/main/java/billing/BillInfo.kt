/*
 * Lets billing code refer to api.bill.BillInfo under the same short name.
 */
package billing

typealias BillInfo = api.bill.BillInfo
