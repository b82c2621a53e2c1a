/*
 * A response type for the address picker whose data is a DataBean holding two lists of areas, each
 * area carrying an id, a display name and a level number. It only has getters and setters and
 * contains no logic.
 */
package com.drarolix.lkhuimeiapp.bean;

import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean;

import java.util.List;

/**
 * Areas for the address picker: the provinces (areaList) or the children of one area (subAreaList).
 */
public class OneAddressBean extends BaseBean<OneAddressBean.DataBean> {

    public static class DataBean {
        /**
         * Neither list is initialised, so either getter returns null until it is set.
         */
        private List<AreaListBean> areaList;
        private List<AreaListBean> subAreaList;

        public List<AreaListBean> getAreaList() {
            return areaList;
        }

        public void setAreaList(List<AreaListBean> areaList) {
            this.areaList = areaList;
        }

        public List<AreaListBean> getSubAreaList() {
            return subAreaList;
        }

        public void setSubAreaList(List<AreaListBean> subAreaList) {
            this.subAreaList = subAreaList;
        }

        /**
         * One area; level 1 is a province, 2 a city, 3 a county, 4 a town.
         */
        public static class AreaListBean {
            private String id;
            private String name;
            /**
             * level is a primitive int, so an area whose level was never set reads as 0.
             */
            private int level;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }
        }
    }
}
