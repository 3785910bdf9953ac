;; Stand-in for re-frame (not served here): the members this project calls, run synchronously.
(ns re-frame.core
  (:require [re-frame.db :refer [app-db]]))

(def ^:private handlers (atom {}))

(defn- handler [kind id] (get-in @handlers [kind id]))

(defn reg-sub [id & args]
  (swap! handlers assoc-in [:sub id] [(map second (partition 2 (butlast args))) (last args)]))

(defn- sub-value [db query]
  (let [[inputs f] (handler :sub (first query))
        values     (map #(sub-value db %) inputs)]
    (f (case (count inputs) 0 db 1 (first values) (vec values)) query)))

(defn subscribe [query]
  ;; Recomputes on every deref, where re-frame caches subscriptions reactively.
  (reify clojure.lang.IDeref (deref [_] (sub-value @app-db query))))

(defn reg-cofx [id f] (swap! handlers assoc-in [:cofx id] f))

(defn inject-cofx [id & value] #(apply (handler :cofx id) % value))

(defn reg-event-fx
  ([id f] (reg-event-fx id [] f))
  ([id interceptors f] (swap! handlers assoc-in [:event id] [interceptors f])))

(defn reg-event-db [id f] (reg-event-fx id (fn [{db :db} event] {:db (f db event)})))

(defn dispatch-sync [event]
  (let [[interceptors f] (handler :event (first event))
        effects          (f (reduce #(%2 %1) {:db @app-db} interceptors) event)]
    (when (contains? effects :db) (reset! app-db (:db effects)))
    ;; Runs :dispatch at once, where re-frame queues it.
    (some-> (:dispatch effects) dispatch-sync)))
