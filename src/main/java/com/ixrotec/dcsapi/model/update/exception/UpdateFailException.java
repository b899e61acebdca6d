package com.ixrotec.dcsapi.model.update.exception;

/**
 * Thrown when an update fails and should not be retried.
 */
public class UpdateFailException extends UpdateExcpetion
{
    //--This Exception is Update Fail Exception.

}
