;; Stand-in for re-frame's db namespace (re-frame is not served here): the one app state atom.
(ns re-frame.db)

(def app-db (atom {}))
