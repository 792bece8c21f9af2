/*
 * Holds an ad's eCPM with an object name and a network name. There are no setters, but the fields
 * are package-private, so code in the same package can still change them.
 */
package com.sollalio.ad.almax.base;

import java.io.Serializable;

public class AdEcpmInfo implements Serializable {
    String objName;
    double ecpm;

    String networkName;


    public AdEcpmInfo(String objName, double ecpm, String networkName) {
        this.objName = objName;
        this.ecpm = ecpm;
        this.networkName = networkName;
    }

    public String getObjName() {
        return objName;
    }


    public double getEcpm() {
        return ecpm;
    }


    public String getNetworkName() {
        return networkName;
    }


    @Override
    public String toString() {
        // objName is left out of this text.
        return "AdEcpmInfo{" +
                "ecpm=" + ecpm +
                ", networkName='" + networkName + '\'' +
                '}';
    }
}
