/*
 * Repeats an update operation: UpdateFailAndRetryException leads to a sleep and another attempt
 * until maxRetryCount attempts are used, while UpdateFailException stops at once. Both failures
 * and an interrupted sleep end as UpdateResult.FAIL cast to T and returned, not thrown; success
 * returns the operation's own result.
 */
package com.ixrotec.dcsapi.model.update.utils;

import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

public final class Retry<T> implements IUpdateOperation<T> {
    private static final String TAG = "[Retry] ";
    private IUpdateOperation<T> operation;
    private int retryCount;
    private int maxRetryCount;
    private long delay;

    public Retry(IUpdateOperation<T> operation, int maxRetryCount, long delay) {
        this.operation = operation;
        this.maxRetryCount = maxRetryCount;
        this.delay = delay;

        // Counts attempts from 1 and is never reset, so a second perform on the same instance
        // continues from where the first stopped.
        this.retryCount = 1;
    }

    @Override
    public T perform() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logError("devuser1", TAG + "[perform] ----------");

        while (true) {
            LogHelper.getInstance().logError("devuser1", TAG + String.format("[perform] Check Count for performing(%s/%s)", retryCount, maxRetryCount));

            try {
                return operation.perform();
            } catch (UpdateFailAndRetryException exception) {
                LogHelper.getInstance().logError("devuser1", TAG + "[perform] UPDATE FAIL - START RETRY LOGIC");

                // Post-increment check: with a maximum of 3, failures at counts 1 and 2 sleep and
                // retry, and the failure at count 3 returns FAIL, giving three attempts.
                if (retryCount++ >= maxRetryCount) {
                    LogHelper.getInstance().logError("devuser1", TAG + "[perform] Retry Count is MAX.");
                    return (T) UpdateResult.FAIL;
                } else {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        LogHelper.getInstance().logError("devuser1", TAG + "[perform] Exception Occurred : " + e.getMessage());
                        return (T) UpdateResult.FAIL;
                    }
                }
            } catch (UpdateFailException exception) {
                LogHelper.getInstance().logError("devuser1", TAG + "[perform] UPDATE FAIL - DO NOT START RETRY LOGIC");
                return (T) UpdateResult.FAIL;
            }
        }
    }
}
