;; app-db as the rest of the UI and its server would fill it.
(require '[re-frame.core :as rf] '[re-frame.db :refer [app-db]] 'ixveza.ui.data.core)

(reset! app-db {:ixveza/instance-id "dev"
                :ixveza/snapshots {[:resource "dev" :resource/summary]
                                   {:data [{:type :kafka/cluster :instruct-path [:k]}
                                           {:resource-id 2 :type :kafka/connect :instruct-path [:k]}]}}})
(rf/dispatch-sync [:resource/view-resource 2])
(rf/dispatch-sync [:resource/field-value :config :name "sink"])
(run! prn [@(rf/subscribe [:resource/resource-clusters]) (:slide/opts @app-db) (:resource/edit-resource @app-db)])
