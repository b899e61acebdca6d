/*
 * Binds a SOAP envelope reply and turns it into a VehicleInfoModel. getVehicleModel walks from the
 * Body through the response wrapper to the result string. It decrypts that string with
 * AES256Cipher and parses the plain XML with Simple XML.
 */
package com.ixrotec.modulelib.model.vehicleinfo;

import android.util.Log;

import com.ixrotec.dcsapi.core.AES256Cipher;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Root
@Namespace(prefix = "soap")
public class VehicleInfoResponse {

    @Element(name = "Body")
    private VehicleInfoBody vehicleInfoBody;

    public VehicleInfoBody getVehicleInfoBody() {
        return vehicleInfoBody;
    }

    public void setVehicleInfoBody(VehicleInfoBody vehicleInfoBody) {
        this.vehicleInfoBody = vehicleInfoBody;
    }

    /**
     * Never returns null. A missing body, a decryption error or a parse failure is caught and
     * yields an empty VehicleInfoModel whose fields are all null, so callers must check fields
     * such as getDATA() instead.
     */
    public VehicleInfoModel getVehicleModel() {
        try {

            Serializer serializer = new Persister();

            Log.d("modulelib", " / getVehicleModelResponse : " + AES256Cipher.AES_Decode(vehicleInfoBody.getGetFullVehicleInfoResponse().getGetFullVehicleInfoResult(), "AES256_KEY_PLACEHOLDER"));

            return serializer.read(VehicleInfoModel.class,
                    AES256Cipher.AES_Decode(vehicleInfoBody.getGetFullVehicleInfoResponse().getGetFullVehicleInfoResult(), "AES256_KEY_PLACEHOLDER"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new VehicleInfoModel();
    }

}
