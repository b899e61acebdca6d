package com.ixrotec.dcsapi.model.update.exception;

/**
 * Thrown when an update fails but the caller should try again.
 */
public class UpdateFailAndRetryException extends UpdateExcpetion
{
    //---- This Exception is Update Fail Exception that signals a retry.

}
