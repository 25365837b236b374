// Stand-in of the form platform's operation result: the ids the operation ran on.
package kd.bos.entity.operate.result;

import java.util.List;

public class OperationResult {

    private final List<Object> successPkIds;

    public OperationResult(List<Object> successPkIds) {
        this.successPkIds = successPkIds;
    }

    public boolean isSuccess() {
        return !successPkIds.isEmpty();
    }

    public List<Object> getSuccessPkIds() {
        return successPkIds;
    }
}
