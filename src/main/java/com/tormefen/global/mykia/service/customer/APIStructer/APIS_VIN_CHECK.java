package com.tormefen.global.mykia.service.customer.APIStructer;

/**
 * This type has only the common result block to carry, so both type parameters are left as Object.
 */
public class APIS_VIN_CHECK extends APIS_RESULT<Object, Object> {
    private AS_VIN_INFO vinVo;
    private AS_GDMS_USER usrVo;

    /**
     * @return the vinVo
     */
    public AS_VIN_INFO getVinVo() {
        return vinVo;
    }

    /**
     * @param vinVo the vinVo to set
     */
    public void setVinVo(AS_VIN_INFO vinVo) {
        this.vinVo = vinVo;
    }

    /**
     * @return the usrVo
     */
    public AS_GDMS_USER getGdmsUser() {
        return usrVo;
    }

    /**
     * @param usrVo the usrVo to set
     */
    public void setGdmsUser(AS_GDMS_USER usrVo) {
        this.usrVo = usrVo;
    }

}
