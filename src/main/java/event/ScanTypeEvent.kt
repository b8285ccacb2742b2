/*
 * Carries one integer scan type; the class has no behaviour.
 */
package event

class ScanTypeEvent(val scanType: Int)
