/*
 * Holds a server reply listing orders: a success flag, an error code and a list of entries. Each
 * entry pairs a name with an order-detail object. Every class is a plain holder whose getters
 * return exactly what the matching setter stored, with no checks or conversion.
 */
package com.galnodor.xParkProperty.Bean;

import java.util.List;

public class ReserveRecordBean {

    /**
     * success and errcode default to false and 0 when never set.
     */
    private boolean success;
    private int errcode;

    /**
     * Null until setOnorder is called; getOnorder returns this same list, not a copy, so changes
     * made through it are seen here.
     */
    private List<OnorderEntity> onorder;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setOnorder(List<OnorderEntity> onorder) {
        this.onorder = onorder;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrcode() {
        return errcode;
    }

    public List<OnorderEntity> getOnorder() {
        return onorder;
    }

    /**
     * One list entry; name and orderInfo are set independently, and either stays null if never
     * set.
     */
    public static class OnorderEntity {
        private String name;

        private OrderInfoEntity orderInfo;

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderInfo(OrderInfoEntity orderInfo) {
            this.orderInfo = orderInfo;
        }

        public String getName() {
            return name;
        }

        public OrderInfoEntity getOrderInfo() {
            return orderInfo;
        }

        /**
         * Order details; apart from money and orderRequestTime, every field is a String, so ids,
         * dates and times arrive unparsed.
         */
        public static class OrderInfoEntity {
            private String id;
            /**
             * Held as a double, so amounts such as 0.1 are not exact in binary; format before
             * showing.
             */
            private double money;
            private String orderNum;
            /**
             * The only numeric time field; it defaults to 0 when not set, while parkStartTime and
             * parkEndTime default to null.
             */
            private long orderRequestTime;
            private String parkEndTime;
            private String parkId;
            private String parkStartTime;
            private String plateNo;
            private String serviceDate;
            private String serviceType;
            private String userId;
            private String vehicleId;

            public void setId(String id) {
                this.id = id;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public void setOrderRequestTime(long orderRequestTime) {
                this.orderRequestTime = orderRequestTime;
            }

            public void setParkEndTime(String parkEndTime) {
                this.parkEndTime = parkEndTime;
            }

            public void setParkId(String parkId) {
                this.parkId = parkId;
            }

            public void setParkStartTime(String parkStartTime) {
                this.parkStartTime = parkStartTime;
            }

            public void setPlateNo(String plateNo) {
                this.plateNo = plateNo;
            }

            public void setServiceDate(String serviceDate) {
                this.serviceDate = serviceDate;
            }

            public void setServiceType(String serviceType) {
                this.serviceType = serviceType;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setVehicleId(String vehicleId) {
                this.vehicleId = vehicleId;
            }

            public String getId() {
                return id;
            }

            public double getMoney() {
                return money;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public long getOrderRequestTime() {
                return orderRequestTime;
            }

            public String getParkEndTime() {
                return parkEndTime;
            }

            public String getParkId() {
                return parkId;
            }

            public String getParkStartTime() {
                return parkStartTime;
            }

            public String getPlateNo() {
                return plateNo;
            }

            public String getServiceDate() {
                return serviceDate;
            }

            public String getServiceType() {
                return serviceType;
            }

            public String getUserId() {
                return userId;
            }

            public String getVehicleId() {
                return vehicleId;
            }
        }
    }
}
