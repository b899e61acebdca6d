package com.ixrotec.dcsapi.model.update.exception;

/**
 * Common parent of the update exceptions, so one catch clause can handle all of them.
 */
public class UpdateExcpetion extends Exception
{
    //--This Exception is Parent Exception of DCS Update Exception
}
