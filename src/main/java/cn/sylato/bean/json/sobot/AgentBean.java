/*
 * Reply shape with getters only: an item holding an agent count and a list of agents, each
 * exposing just its group id.
 */
package cn.sylato.bean.json.sobot;

import java.util.List;

/**
 * Reply of the Sobot agent query: the agents on duty and their service groups.
 */
public class AgentBean {

    public static class Resp {
        private ItemBean item;

        public ItemBean getItem() {
            return item;
        }

        public static class ItemBean {
            /**
             * Nothing here ties admin_size to admin_list.size(), and the list itself is null when
             * the reply omits it.
             */
            private int admin_size;
            private List<AdminListBean> admin_list;

            public int getAdmin_size() {
                return admin_size;
            }

            public List<AdminListBean> getAdmin_list() {
                return admin_list;
            }

            public static class AdminListBean {
                private String groupid;

                public String getGroupid() {
                    return groupid;
                }
            }
        }
    }
}
