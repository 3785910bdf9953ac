;; Re-frame subscriptions and events that read the current instance's resource summary, group it
;; into Kafka clusters with their attached services, and edit one resource as a draft under
;; :resource/edit-resource. Viewing a resource copies it into that draft and opens a slide chosen
;; by its type, after which the field-value sub and event read and write nested paths inside it.
(ns ixveza.ui.data.resources
  (:require [clojure.string :as str]
            [re-frame.core :as rf]))

(rf/reg-sub
 :resource/resources
 :<- [:ixveza/snapshots]
 :<- [:ixveza/instance-id]
 (fn [[snaps instance-id] _]
   (:data (get-in snaps [[:resource instance-id :resource/summary]]))))

(rf/reg-sub
 :resource/resource-clusters
 :<- [:resource/resources]
 (fn [resources _]
   (keep (fn [[_ resources]]
           (if-let [cluster (first (filter #(= :kafka/cluster (:type %)) resources))]
             {:cluster                 cluster
              :kafka/schema-registries (vec (filter #(= :kafka/schema-registry (:type %)) resources))
              :kafka/connects          (vec (filter #(= :kafka/connect (:type %)) resources))
              :kafka/ksqldbs           (vec (filter #(= :kafka/ksqldb (:type %)) resources))}))
         ;; Groups by the first two :instruct-path entries and orders groups by the second; keep
         ;; drops any group without a :kafka/cluster resource.
         (sort-by (fn [[key]] (last key)) (group-by #(take 2 (:instruct-path %)) resources)))))

(rf/reg-event-fx
 :resource/view-resource
 [(rf/inject-cofx :subscription [:resource/resources])]
 (fn [{db :db resources :resource/resources} [_ resource-id]]
   ;; An unknown id gives a nil resource, which falls to the Kafka slide.
   (let [resource (first (filter #(= resource-id (:resource-id %)) resources))
         slide-id (case (:type resource)
                    :kafka/connect         :view-resource-connect
                    :kafka/schema-registry :view-resource-schema
                    :kafka/ksqldb          :view-resource-ksqldb
                    ;; default
                    :view-resource-kafka)]
     {:db       (assoc db :resource/edit-resource resource)
      :dispatch [:slide/opts {:id slide-id :resource-id resource-id}]})))

(rf/reg-sub
 :resource/field-value
 (fn [db [_ & path]]
   (get-in db (into [:resource/edit-resource] path))))

(rf/reg-event-db
 :resource/field-value
 (fn [db [_ & path-and-val]]
   (let [path (into [:resource/edit-resource] (butlast path-and-val))
         val (last path-and-val)]
     ;; A blank value removes the key instead of storing it; into turns a missing parent into an
     ;; empty map first.
     (if (str/blank? val)
       (update-in db (butlast path) #(dissoc (into {} %) (last path)))
       (assoc-in db path val)))))

(rf/reg-sub
 :resource/field-value-fieldset-some?
 (fn [db [_ paths]]
   ;; Yields true when any path holds a truthy value, otherwise nil rather than false.
   (some #(if % true nil) (map #(get-in db (into [:resource/edit-resource] %)) paths))))
