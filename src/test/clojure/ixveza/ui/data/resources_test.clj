;; Runs the resources subscriptions and events against a fixed app-db of six resources. Each test
;; starts from the fixture state, so dispatched events never carry over between tests.
(ns ixveza.ui.data.resources-test
  (:require [clojure.test :refer [deftest is use-fixtures]]
            [re-frame.core :as rf]
            [re-frame.db :refer [app-db]]
            ixveza.ui.data.core))

(def resources
  ;; %& takes one item from each vector: index 0 becomes {:resource-id 1 :type :kafka/cluster
  ;; :instruct-path [0 2]}.
  (mapv #(zipmap [:resource-id :type :instruct-path] %&)
        [1 2 3 4 5 6]
        [:kafka/cluster :kafka/connect :kafka/cluster :kafka/schema-registry :kafka/ksqldb :kafka/connect]
        [[0 2] [0 2 9] [0 1] [0 1] [0 1] [0 3]]))

;; Instance id 7 must match the snapshot key, or the resource lookups find no data.
(use-fixtures :each #(do (reset! app-db {:ixveza/instance-id 7 :resource/edit-resource {:a {:b 1}}
                                          :ixveza/snapshots {[:resource 7 :resource/summary] {:data resources}}})
                         (%)))

(defn- sub [& query] @(rf/subscribe (vec query)))

(deftest resources-of-current-instance
  (is (= resources (sub :resource/resources))))

(deftest clusters-in-order-and-groups-without-one-dropped
  ;; Cluster 3 (path [0 1]) comes first and takes resources 4 and 5. Connect 6 at [0 3] has no
  ;; cluster, so it is absent.
  (is (= [{:cluster (resources 2) :kafka/schema-registries [(resources 3)] :kafka/connects [] :kafka/ksqldbs [(resources 4)]}
          {:cluster (resources 0) :kafka/schema-registries [] :kafka/connects [(resources 1)] :kafka/ksqldbs []}]
         (sub :resource/resource-clusters))))

(deftest view-resource-and-unknown-id-opens-kafka-slide
  (rf/dispatch-sync [:resource/view-resource 2])
  (is (= [(resources 1) {:id :view-resource-connect :resource-id 2}]
         (map @app-db [:resource/edit-resource :slide/opts])))
  (rf/dispatch-sync [:resource/view-resource 99])
  (is (= :view-resource-kafka (:id (:slide/opts @app-db)))))

(deftest field-value-sub
  (is (= 1 (sub :resource/field-value :a :b))))

(deftest field-value-event-and-blank-removes-key
  (rf/dispatch-sync [:resource/field-value :c :d "x"])
  ;; A value of only spaces counts as blank, so :a is left as an empty map.
  (rf/dispatch-sync [:resource/field-value :a :b " "])
  (rf/dispatch-sync [:resource/field-value :e :f ""])
  (is (= {:a {} :c {:d "x"} :e {}} (:resource/edit-resource @app-db))))

(deftest fieldset-some-true-else-nil
  (is (true? (sub :resource/field-value-fieldset-some? [[:x] [:a :b]])))
  (is (nil? (sub :resource/field-value-fieldset-some? [[:x] [:a :c]]))))
