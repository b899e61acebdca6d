/*
 * Holds a vehicle's health detail as nested groups: vehicle identity, driving figures, a driving
 * chart and a list of diagnosis entries kept as Gson JsonElement values. Lombok @Getter creates
 * read accessors; the outer class has no setters.
 */
package com.tormefen.global.mykia.service.customer.model;

import com.google.gson.JsonElement;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.List;

@Getter
public class VehicleHealthDetailInfo implements Serializable {

    /**
     * Lombok generates getters only; no field here has a setter.
     */
    @Getter
    public static class Vehicle {

        private int odo;
        private String username;
        private String vinnum;
        private String vehicleLocalName;
        private String vehiclename;
    }

    @Getter
    public static class Driving {

        private double avgdistance;
        private double maximumdistance;
        private double avgspeed;
        private int maxspeed;
    }

    @Getter
    public static class Drivingchart {

        private double befHardbraking;
        private double sumhardbraking;
        private double befRapid;
        private double sumrapid;
        private double befFuel;
        private double sumfuel;
        private double befSpeed;
        private double avgspeed;
        /**
         * sumdistance and befDistance are the only fields with setters; the rest have getters
         * only.
         */
        @Setter
        private double sumdistance;
        @Setter
        private double befDistance;

        // counts and speed are exposed as whole numbers
        public int getBefHardbraking() {
            // These explicit int getters take the place of Lombok's double getters, and the cast
            // truncates toward zero: 2.9 becomes 2 and -1.5 becomes -1.
            return (int) befHardbraking;
        }

        public int getSumhardbraking() {
            return (int) sumhardbraking;
        }

        public int getBefRapid() {
            return (int) befRapid;
        }

        public int getSumrapid() {
            return (int) sumrapid;
        }

        /**
         * befSpeed is truncated to int while avgspeed keeps its Lombok double getter.
         */
        public int getBefSpeed() {
            return (int) befSpeed;
        }
    }

    @Getter
    public static class Diagnosis {

        private String system;
        
    }
    
    
    private Vehicle vehicle;
    private Driving driving;
    private Drivingchart drivingchart;
    /**
     * Entries stay as raw Gson elements rather than Diagnosis objects.
     */
    private List<JsonElement> diagnosis;
    private String distributorUnit;
}
