/*
 * Runs module update commands and reports their outcome as controller events. action takes the
 * command from CmdArgs and resolves the module type and its update service; if either is null it
 * reports FAIL. Otherwise it branches on the command: it reads DB, FW, HW or CAN-FD version data,
 * or runs one or more updates through the service. Update branches register this object as the
 * progress listener, send a SUCCESS event under the incoming command, then finish with a
 * COMPLETE_UPDATE event carrying SUCCESS or FAIL. Each event is packed into a fresh CmdArgs and
 * handed to Controller.createEvent.
 */
package com.ixrotec.dcsapi.model.update;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.model.BaseModel;
import com.ixrotec.dcsapi.model.update.service.AbstractUpdateService;
import com.ixrotec.dcsapi.model.update.utils.IUpdateProgressCallBack;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.model.update.utils.UpdateType;
import com.ixrotec.dcsapi.model.update.utils.UpdateUtils;
import com.ixrotec.dcsapi.model.update.utils.data.CANFDData;
import com.ixrotec.dcsapi.model.update.utils.data.DBVersion;
import com.ixrotec.dcsapi.model.update.utils.data.FWVersion;
import com.ixrotec.dcsapi.model.update.utils.data.HWVersion;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.offerapi.type.ModuleType;

/**
 * Serves as both the command handler (setContext, action) and the listener the update service
 * reports progress to.
 */
public class UpdateModel extends FwBaseModel implements BaseModel, IUpdateProgressCallBack
{
    private static final String TAG = "[UpdateModel] ";
    /**
     * SUCCESS and FAIL are sent as the event parameter object, not as the CmdArgs result, which is
     * always null here.
     */
    private static final String SUCCESS = "SUCCESS";
    private static final String FAIL = "FAIL";

    /**
     * Passed to every getVersion and update call and to Controller.getInstance, so setContext is
     * expected to run before action.
     */
    private Context mContext;

    /**
     * Hold the last object read for each kind; each is overwritten on every read and sent to the
     * UI as is.
     */
    private DBVersion dbVersion;
    private FWVersion fwVersion;
    private HWVersion hwVersion;
    private CANFDData canfdData;

    /**
     * Shared by the single-part and CAN-FD update branches; it keeps its value between calls.
     */
    private UpdateResult result;
    /**
     * resultForDB and resultForFW keep the outcome of the last combined update run; resultForFW is
     * not cleared when a DB failure stops a run early.
     */
    private UpdateResult resultForDB;
    private UpdateResult resultForFW;
    private UpdateResult resultForCANFD;

    @Override
    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void action(CmdArgs cmdArgs) {

        String mCommand = cmdArgs.getReqComm();
        ModuleType moduleType = getModuleType();

        // A missing module type stops here before any service lookup, and FAIL is reported under
        // the incoming command.
        if ( moduleType == null )
        {
            LogHelper.getInstance().logDebug( "updlog" , TAG +"[action] ModuleType is NULL" +
                    "" );
            notifyUpdateStateToUI( this.getClass().getName() , mCommand , FAIL );
            return;
        }

        AbstractUpdateService updateService = getUpdateService( moduleType );

        if ( updateService == null )
        {
            LogHelper.getInstance().logDebug( "updlog" , TAG+ "[action] UpdateService is NULL" );
            notifyUpdateStateToUI( this.getClass().getName() , mCommand , FAIL );
            return;
        }

        // Commands are compared ignoring case; a command that matches no branch sends no event at
        // all.
        if ( mCommand.equalsIgnoreCase( "READ_MODULE_DB_VERSION" ))
        {
            procReadDBVersion( updateService );
        }
        else if ( mCommand.equalsIgnoreCase( "READ_MODULE_FW_VERSION" ))
        {
            procReadFWVersion( updateService );
        }
        else if ( mCommand.equalsIgnoreCase( "READ_MODULE_BT_FW_VERSION" ))
        {
            procReadHWVersion( updateService );
        }
        else if ( mCommand.equalsIgnoreCase( "START_UPDATE_ALL" ) ||
                mCommand.equalsIgnoreCase( "RECOVERY_ALL_UPDATE" ))
        {
            // The listener must be set before update starts, or progress reports from the service
            // would not reach onUpdateProgress; the SUCCESS event that follows only means the
            // command was accepted.
            updateService.setUpdateProgressCallBack( this );
            notifyUpdateStateToUI( this.getClass().getName() , mCommand , SUCCESS );

            LogHelper.getInstance().logDebug( "updlog" , TAG+ "[action] Start DB Update in START_ALL_UPDATE Process" );
            resultForDB = procStartDBUpdate( updateService );
            LogHelper.getInstance().logDebug( "updlog" , TAG+ "[action] Result DB Update in START_ALL_UPDATE Process : " + resultForDB.name() );

            // A DB failure ends the run before the FW step, so FW is never attempted and a single
            // FAIL completion is sent.
            if ( resultForDB == UpdateResult.FAIL )
            {
                notifyUpdateStateToUI( this.getClass().getName() , "COMPLETE_UPDATE" , FAIL );
                return;
            }
            else
            {
                LogHelper.getInstance().logDebug( "updlog" , TAG+ "[action] Start FW Update in START_ALL_UPDATE Process" );
                resultForFW = procStartFWUpdate( updateService );
                LogHelper.getInstance().logDebug( "updlog" , TAG+ "[action] Result FW Update in START_ALL_UPDATE Process : " + resultForFW.name() );

                // Reset runs when at least one part was actually written, even if the other part
                // failed. Example: DB NONE with FW SUCCESS resets; DB NONE with FW NONE does not.
                if ( resultForDB == UpdateResult.SUCCESS || resultForFW == UpdateResult.SUCCESS )
                {
                    updateService.reset();
                }

                // resultForDB cannot be FAIL here, since that case returned above, so only the FW
                // result decides. Example: DB SUCCESS with FW NONE reports SUCCESS.
                if ( resultForDB == UpdateResult.FAIL || resultForFW == UpdateResult.FAIL )
                {
                    notifyUpdateStateToUI( this.getClass().getName() , "COMPLETE_UPDATE" , FAIL );
                }
                else
                {
                    //FAIL 이 없으면 (NONE 포함) 최종 성공으로 인식한다
                    notifyUpdateStateToUI( this.getClass().getName() , "COMPLETE_UPDATE" , SUCCESS );
                }
            }
        }
        else if ( mCommand.equalsIgnoreCase( "START_UPDATE_DB" ) ||
                mCommand.equalsIgnoreCase( "START_UPDATE_FW" ) ||
                mCommand.equalsIgnoreCase( "START_UPDATE_HW" ) )
        {
            updateService.setUpdateProgressCallBack( this );
            notifyUpdateStateToUI( this.getClass().getName() , mCommand , SUCCESS );

            // The inner chain covers exactly the three commands of the outer test, so result is
            // always assigned from this run.
            if (mCommand.equalsIgnoreCase( "START_UPDATE_DB" ))
            {
                result = procStartDBUpdate( updateService );
            }
            else if (mCommand.equalsIgnoreCase( "START_UPDATE_FW" ))
            {
                result = procStartFWUpdate( updateService );
            }
            else if (mCommand.equalsIgnoreCase( "START_UPDATE_HW" ))
            {
                result = procStartHWUpdate( updateService );
            }

            // The completion event is sent before reset, and reset follows only a real SUCCESS,
            // not NONE.
            if ( result == UpdateResult.SUCCESS )
            {
                notifyUpdateStateToUI( this.getClass().getName() , "COMPLETE_UPDATE" , SUCCESS );
                updateService.reset();
            }
            else if ( result == UpdateResult.NONE )
            {
                //NONE 도 성공으로 처리
                notifyUpdateStateToUI( this.getClass().getName() , "COMPLETE_UPDATE" , SUCCESS );
            }
            else if ( result == UpdateResult.FAIL )
            {
                notifyUpdateStateToUI( this.getClass().getName() , "COMPLETE_UPDATE" , FAIL );
            }
        }
        else if ( mCommand.equalsIgnoreCase( "START_UPDATE_CANFD_ALL" ))
        {
            updateService.setUpdateProgressCallBack( this );
            notifyUpdateStateToUI( this.getClass().getName() , mCommand , SUCCESS );

            // Unlike the DB, FW and HW paths, the CAN-FD update records no flag in UpdateUtils.
            result = procStartCanFDUpdate( updateService );

            if ( result == UpdateResult.SUCCESS )
            {
                notifyUpdateStateToUI( this.getClass().getName() , "COMPLETE_UPDATE" , SUCCESS );
                updateService.reset();
            }
            else if ( result == UpdateResult.NONE )
            {
                //NONE 도 성공으로 처리
                notifyUpdateStateToUI( this.getClass().getName() , "COMPLETE_UPDATE" , SUCCESS );
            }
            else if ( result == UpdateResult.FAIL )
            {
                notifyUpdateStateToUI( this.getClass().getName() , "COMPLETE_UPDATE" , FAIL );
            }
        }
        else if ( mCommand.equalsIgnoreCase( "READ_CANFD_DATA" ))
        {
            // CAN-FD data is read through getVersion with the CANFD type, the same call the
            // version reads use.
            procReadCanFDData( updateService );
        }
    }

    private void procReadDBVersion( AbstractUpdateService updateService )
    {
        LogHelper.getInstance().logDebug( "updlog" , TAG+ "[procReadDBVersion] Process Read DB Version" );

        // The cast relies on the service returning a DBVersion for UpdateType.DB; any other type
        // throws ClassCastException. A null result is sent through unchanged.
        dbVersion = (DBVersion) updateService.getVersion( mContext , UpdateType.DB );

        notifyUpdateStateToUI( this.getClass().getName() , "READ_MODULE_DB_VERSION" , dbVersion );
    }

    private void procReadFWVersion( AbstractUpdateService updateService )
    {
        LogHelper.getInstance().logDebug( "updlog" , TAG+ "[procReadFWVersion] Process Read FW Version" );

        // Same pattern as the DB read: the result must be an FWVersion or the cast throws.
        fwVersion = (FWVersion) updateService.getVersion( mContext , UpdateType.FW );

        notifyUpdateStateToUI( this.getClass().getName() , "READ_MODULE_FW_VERSION" , fwVersion );
    }

    private void procReadHWVersion( AbstractUpdateService updateService )
    {
        LogHelper.getInstance().logDebug( "updlog" , TAG+ "[procReadHWVersion] Process Read HW Version" );

        // Read as HW, but the event is named READ_MODULE_BT_FW_VERSION to match the command that
        // led here.
        hwVersion = (HWVersion) updateService.getVersion( mContext , UpdateType.HW );

        notifyUpdateStateToUI( this.getClass().getName() , "READ_MODULE_BT_FW_VERSION" , hwVersion );
    }

    /**
     * Runs the DB update and stores in UpdateUtils whether DB is considered updated. FAIL stores
     * false, while NONE, SUCCESS and any other value store true. The service result is returned
     * unchanged, so callers still see NONE apart from SUCCESS.
     */
    private UpdateResult procStartDBUpdate( AbstractUpdateService updateService )
    {
        LogHelper.getInstance().logDebug( "updlog" , TAG+ "[procStartDBUpdate] Start DB Update" );

        UpdateResult updateResult = updateService.update( mContext , UpdateType.DB );

        switch (updateResult)
        {
            case FAIL:
                UpdateUtils.getInstance().setDBUpdated( false );
                break;
            // NONE falls through into the SUCCESS case on purpose.
            case NONE:
                //업데이트에 해당하지 않기때문에 성공처리
            case SUCCESS:
            default:
            {
                UpdateUtils.getInstance().setDBUpdated( true );
                break;
            }
        }


        LogHelper.getInstance().logDebug( "updlog" , TAG+ "[procStartDBUpdate] Result for DB Update : " + updateResult.name() );

        return updateResult;
    }

    /**
     * Same mapping as the DB update, applied to the FW flag: only FAIL records false.
     */
    private UpdateResult procStartFWUpdate( AbstractUpdateService updateService )
    {
        LogHelper.getInstance().logDebug( "updlog" , TAG+ "[procStartFWUpdate] Start FW Update" );

        UpdateResult updateResult = updateService.update( mContext , UpdateType.FW );

        switch (updateResult)
        {
            case FAIL:
                UpdateUtils.getInstance().setFWUpdated( false );
                break;
            case NONE:
                //업데이트에 해당하지 않기때문에 성공처리
            case SUCCESS:
            default:
            {
                UpdateUtils.getInstance().setFWUpdated( true );
                break;
            }
        }

        LogHelper.getInstance().logDebug( "updlog" , TAG+ "[procStartFWUpdate] Result for FW Update : " + updateResult.name() );

        return updateResult;
    }

    /**
     * Same mapping, applied to the HW flag through setHWUdpated.
     */
    private UpdateResult procStartHWUpdate( AbstractUpdateService updateService )
    {
        LogHelper.getInstance().logDebug( "updlog" , TAG+ "[procStartHWUpdate] Start HW Update" );

        UpdateResult updateResult = updateService.update( mContext , UpdateType.HW );

        switch (updateResult)
        {
            case FAIL:
                UpdateUtils.getInstance().setHWUdpated( false );
                break;
            case NONE:
                //업데이트에 해당하지 않기때문에 성공처리
            case SUCCESS:
            default:
            {
                UpdateUtils.getInstance().setHWUdpated( true );
                break;
            }
        }

        LogHelper.getInstance().logDebug( "updlog" , TAG+ "[procStartHWUpdate] Result for HW Update : " + updateResult.name() );

        return updateResult;
    }

    /**
     * Returns the service result with no mapping and no flag update; the value is logged by string
     * concatenation, not by name().
     */
    private UpdateResult procStartCanFDUpdate( AbstractUpdateService updateService )
    {
        LogHelper.getInstance().logDebug( "updlog" , TAG+ "[procStartCanFDUpdate] Start CAN-FD Update" );

        UpdateResult updateResult = updateService.update( mContext , UpdateType.CANFD );

        LogHelper.getInstance().logDebug( "updlog" , TAG+ "[procStartCanFDUpdate] Result for CAN-FD Update : " + updateResult );

        return updateResult;
    }

    private void procReadCanFDData( AbstractUpdateService updateService )
    {
        LogHelper.getInstance().logDebug( "updlog" , TAG+ "[procReadCanFDData] Process Read CAN-FD FW Data" );

        // The cast requires the service to return a CANFDData for UpdateType.CANFD.
        canfdData = (CANFDData) updateService.getVersion( mContext , UpdateType.CANFD );

        notifyUpdateStateToUI( this.getClass().getName() , "READ_CANFD_DATA" , canfdData );
    }

    /**
     * Called by the service once this object is registered as its listener; the percent string is
     * logged and passed on untouched.
     */
    @Override
    public void onUpdateProgress( String percent ) {

        LogHelper.getInstance().logDebug( "updlog" , TAG+ "[onUpdateProgress] UPDATE PROGRESS NOW : " + percent );

        notifyPercentage( percent );
    }

    protected void notifyUpdateStateToUI( String className , String mCommand , Object result )
    {
        // CmdArgs is used only to carry the values; its fields are read straight back into
        // createEvent, and result stays null.
        CmdArgs _cmdArgs = new CmdArgs();

        _cmdArgs.setModelName( className );
        _cmdArgs.setResult( null );
        _cmdArgs.setReqComm( mCommand );
        _cmdArgs.setParamObj( result );

        Controller.getInstance( mContext ).createEvent( _cmdArgs.getModelName() , _cmdArgs.getReqComm() , _cmdArgs.getParamObj() , _cmdArgs.getResult() );
    }

    /**
     * Progress events carry a null model name, so they are tied only to the REPORT_UPDATE_PROGRESS
     * command and not to a class.
     */
    protected void notifyPercentage( String percent )
    {
        CmdArgs _cmdArgs = new CmdArgs();

        _cmdArgs.setModelName( null );
        _cmdArgs.setResult( null );
        _cmdArgs.setReqComm( "REPORT_UPDATE_PROGRESS" );
        _cmdArgs.setParamObj( percent );

        Controller.getInstance( mContext ).createEvent( _cmdArgs.getModelName() , _cmdArgs.getReqComm() , _cmdArgs.getParamObj() , _cmdArgs.getResult() );
    }

    /**
     * Builds a PRODUCTMODE_COMMANDRESPONSE_DISPLAY event whose parameter is a text line with the
     * percent value added to its end.
     */
    private void notifyProductModeDisplay( String percent )
    {
        CmdArgs _cmdArgs = new CmdArgs();

        _cmdArgs.setModelName( null );
        _cmdArgs.setResult( null );
        _cmdArgs.setReqComm( "PRODUCTMODE_COMMANDRESPONSE_DISPLAY" );

        _cmdArgs.setParamObj( "Result : DB Upload (Device -> VCI)   Percent = " + percent );

        Controller.getInstance( mContext ).createEvent( _cmdArgs.getModelName() , _cmdArgs.getReqComm() , _cmdArgs.getParamObj() , _cmdArgs.getResult() );
    }
}
