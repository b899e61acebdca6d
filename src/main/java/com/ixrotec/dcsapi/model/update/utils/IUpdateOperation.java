/*
 * One update attempt that Retry wraps and repeats; the exception type thrown decides whether it
 * retries.
 */
package com.ixrotec.dcsapi.model.update.utils;

import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;

public interface IUpdateOperation<T> {
    T perform() throws UpdateFailException, UpdateFailAndRetryException;
}
