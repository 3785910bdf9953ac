;; What the resources layer reads beside its own registrations; requiring this loads it all.
(ns ixveza.ui.data.core
  (:require [re-frame.core :as rf]
            [ixveza.ui.data.resources]))

(rf/reg-sub :ixveza/snapshots (fn [db _] (:ixveza/snapshots db)))

(rf/reg-sub :ixveza/instance-id (fn [db _] (:ixveza/instance-id db)))

(rf/reg-cofx
 :subscription
 (fn [cofx query]
   (assoc cofx (first query) @(rf/subscribe query))))

(rf/reg-event-db
 :slide/opts
 (fn [db [_ opts]]
   (assoc db :slide/opts opts)))
