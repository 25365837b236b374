// Stand-in of the form platform's form status.
package kd.bos.bill;

public enum OperationStatus {
    VIEW
}
