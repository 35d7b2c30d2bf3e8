#!/usr/bin/env bash
# Starts and stops the services the DNSS server and its tests use, all on 127.0.0.1:
#   - the CORBA naming service (org.jacorb.naming.NameServer),
#   - the notification service (org.jacorb.notification.ConsoleMain), registered in the naming
#     service as NotificationService,
#   - a private MariaDB instance with database and schema of the program.
#
# Usage: scripts/services.sh start|stop
#
# start is idempotent: a service whose process still runs is left as it is. It returns when every
# service listens, and exits non-zero (with the end of the service's log) when one does not come up.
# stop ends them all (mariadbd with its clean shutdown).
#
# Ports and database come from the program home's settings, not from this script:
#   - naming and notification ports: ORBInitRef.NameService and ORBInitRef.NotificationService
#     in dnss/etc/jacorb.properties (corbaloc::127.0.0.1:<port>/...);
#   - MariaDB port and database name: 1.url in dnss/plugins/framework/dbcp-config.properties
#     (jdbc:mariadb://127.0.0.1:<port>/<database>); user root, empty password.
#
# The Java classpath of the CORBA services is asked from Maven: the third-party dependencies of the
# 002_framework module (jacorb, jacorb-services, jboss-rmi-api for javax.rmi.CORBA on Java 17, ...).
# Maven runs the reactor up to the compile phase with compiling skipped (-Dmaven.main.skip), so
# the sibling module dnss-corba resolves inside the reactor: no build or install is needed before
# this script, only Maven and network access to Maven Central (or a filled local repository).
# The classpath is kept in .services/classpath.txt and made again when a pom.xml is newer.
#
# MariaDB: Debian's mariadb-server is installed with apt-get when mariadbd or mariadb-install-db
# is absent. The instance lives in .services/mariadb (made by mariadb-install-db with
# --auth-root-authentication-method=normal, so root has an empty password over TCP too); its
# options are given on the command line only (--no-defaults: the system MariaDB's settings are
# not read). On each start the database is created if missing and the schema script
# dnss/plugins/framework/db/mysql/framework.sql (CREATE TABLE IF NOT EXISTS statements) is run.
#
# Runtime files (git-ignored): .services/*.log, .services/*.pid, .services/mariadb/ (database),
# .services/naming/ (the naming service's bindings, emptied when it starts), .services/notification/.

set -euo pipefail

ROOT="$(cd "$(dirname "$0")/.." && pwd)"
HOME_DIR="$ROOT/dnss"
RUN="$ROOT/.services"
JACORB_PROPS="$HOME_DIR/etc/jacorb.properties"
DBCP_PROPS="$HOME_DIR/plugins/framework/dbcp-config.properties"
SCHEMA="$HOME_DIR/plugins/framework/db/mysql/framework.sql"
CLASSPATH_FILE="$RUN/classpath.txt"
WAIT_SECONDS=60
export PATH="$PATH:/usr/sbin:/sbin"

fail() {
    echo "services.sh: $*" >&2
    exit 1
}

# Value of key $2 in properties file $1.
prop() {
    [ -f "$1" ] || fail "settings file $1 not found"
    sed -n "s/^[[:space:]]*${2//./\\.}[[:space:]]*[=:][[:space:]]*//p" "$1" | tail -n 1 | tr -d '\r'
}

read_settings() {
    local ns_ref notify_ref db_url
    ns_ref="$(prop "$JACORB_PROPS" ORBInitRef.NameService)"
    notify_ref="$(prop "$JACORB_PROPS" ORBInitRef.NotificationService)"
    db_url="$(prop "$DBCP_PROPS" 1.url)"
    NS_PORT="$(echo "$ns_ref" | sed -n 's|^corbaloc::[^:]*:\([0-9]*\)/.*|\1|p')"
    NOTIFY_PORT="$(echo "$notify_ref" | sed -n 's|^corbaloc::[^:]*:\([0-9]*\)/.*|\1|p')"
    DB_PORT="$(echo "$db_url" | sed -n 's|^jdbc:[a-z]*://[^:/]*:\([0-9]*\)/.*|\1|p')"
    DB_NAME="$(echo "$db_url" | sed -n 's|^jdbc:[a-z]*://[^/]*/\([A-Za-z0-9_]*\).*|\1|p')"
    [ -n "$NS_PORT" ] || fail "no port in ORBInitRef.NameService of $JACORB_PROPS"
    [ -n "$NOTIFY_PORT" ] || fail "no port in ORBInitRef.NotificationService of $JACORB_PROPS"
    [ -n "$DB_PORT" ] || fail "no port in 1.url of $DBCP_PROPS"
    [ -n "$DB_NAME" ] || fail "no database in 1.url of $DBCP_PROPS"
}

listening() {
    (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null
}

# True when the process of pid file $1 runs.
running() {
    [ -f "$1" ] && kill -0 "$(cat "$1")" 2>/dev/null
}

# Waits until service $1 (pid file .services/$1.pid) listens on port $2.
wait_for() {
    local name="$1" port="$2" i
    for ((i = 0; i < WAIT_SECONDS * 2; i++)); do
        if listening "$port"; then
            return 0
        fi
        if ! running "$RUN/$name.pid"; then
            tail -n 30 "$RUN/$name.log" >&2 || true
            fail "$name ended before listening on port $port (log: $RUN/$name.log)"
        fi
        sleep 0.5
    done
    tail -n 30 "$RUN/$name.log" >&2 || true
    fail "$name does not listen on port $port after ${WAIT_SECONDS}s (log: $RUN/$name.log)"
}

# True when service $1 already runs; fails when its port $2 is taken by another process.
already_up() {
    if running "$RUN/$1.pid"; then
        echo "$1 already running (pid $(cat "$RUN/$1.pid"))"
        return 0
    fi
    rm -f "$RUN/$1.pid"
    if listening "$2"; then
        fail "port $2 of $1 is taken by another process"
    fi
    return 1
}

classpath() {
    if [ ! -s "$CLASSPATH_FILE" ] || [ -n "$(find "$ROOT" -maxdepth 2 -name pom.xml -newer "$CLASSPATH_FILE")" ]; then
        echo "Resolving the Java classpath with Maven ..." >&2
        (cd "$ROOT" && mvn -q -B -pl 002_framework -am -Dmaven.main.skip=true \
            compile dependency:build-classpath \
            -DincludeScope=runtime -DexcludeArtifactIds=dnss-corba -Dmdep.outputFile="$CLASSPATH_FILE.tmp" >"$RUN/maven.log" 2>&1) \
            || { tail -n 30 "$RUN/maven.log" >&2; fail "Maven could not resolve the classpath (log: $RUN/maven.log)"; }
        mv "$CLASSPATH_FILE.tmp" "$CLASSPATH_FILE"
    fi
    cat "$CLASSPATH_FILE"
}

# Starts Java service $1 (JVM options, main class and arguments follow) in .services/$1, where
# it may keep files of its own (the naming service keeps its bindings there: _nsdb*).
start_java() {
    local name="$1"
    shift
    mkdir -p "$RUN/$name"
    cd "$RUN/$name"
    setsid java -cp "$CP" \
        -Dorg.omg.CORBA.ORBClass=org.jacorb.orb.ORB \
        -Dorg.omg.CORBA.ORBSingletonClass=org.jacorb.orb.ORBSingleton \
        "$@" </dev/null >"$RUN/$name.log" 2>&1 &
    echo $! >"$RUN/$name.pid"
    cd "$ROOT"
}

start_naming() {
    already_up naming "$NS_PORT" && return 0
    echo "Starting naming service on port $NS_PORT"
    # Bindings of an earlier run name objects that are gone: start empty.
    rm -rf "$RUN/naming"
    start_java naming -DOAIAddr=127.0.0.1 -DOAPort="$NS_PORT" org.jacorb.naming.NameServer
    wait_for naming "$NS_PORT"
}

start_notification() {
    already_up notification "$NOTIFY_PORT" && return 0
    echo "Starting notification service on port $NOTIFY_PORT"
    start_java notification -DOAIAddr=127.0.0.1 \
        -DORBInitRef.NameService="corbaloc::127.0.0.1:$NS_PORT/NameService" \
        org.jacorb.notification.ConsoleMain -port "$NOTIFY_PORT" -registerName NotificationService
    wait_for notification "$NOTIFY_PORT"
}

db() {
    mariadb --no-defaults --protocol=TCP -h127.0.0.1 -P"$DB_PORT" -uroot "$@"
}

start_mariadb() {
    if ! command -v mariadbd >/dev/null || ! command -v mariadb-install-db >/dev/null; then
        echo "Installing mariadb-server with apt-get ..."
        apt-get update -q
        DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
    fi
    if ! already_up mariadb "$DB_PORT"; then
        if [ ! -d "$RUN/mariadb/mysql" ]; then
            echo "Creating the MariaDB instance in $RUN/mariadb"
            rm -rf "$RUN/mariadb"
            mariadb-install-db --no-defaults --datadir="$RUN/mariadb" --user=root \
                --auth-root-authentication-method=normal --skip-test-db \
                --lower-case-table-names=1 >"$RUN/mariadb-install.log" 2>&1 \
                || { tail -n 30 "$RUN/mariadb-install.log" >&2; fail "mariadb-install-db failed (log: $RUN/mariadb-install.log)"; }
        fi
        echo "Starting MariaDB on port $DB_PORT"
        setsid mariadbd --no-defaults --datadir="$RUN/mariadb" --socket="$RUN/mariadb.sock" \
            --pid-file="$RUN/mariadb.pid" --log-error="$RUN/mariadb.log" \
            --port="$DB_PORT" --bind-address=127.0.0.1 --lower-case-table-names=1 --user=root \
            </dev/null >>"$RUN/mariadb.log" 2>&1 &
        echo $! >"$RUN/mariadb.pid"
        wait_for mariadb "$DB_PORT"
    fi
    local i
    for ((i = 0; i < WAIT_SECONDS * 2; i++)); do
        db -e 'select 1' >/dev/null 2>&1 && break
        sleep 0.5
    done
    db -e "CREATE DATABASE IF NOT EXISTS \`$DB_NAME\`" || fail "MariaDB on port $DB_PORT does not answer"
    db "$DB_NAME" <"$SCHEMA" || fail "schema script $SCHEMA failed"
}

# Ends service $1 and waits for its process to go.
stop_service() {
    local pidfile="$RUN/$1.pid" pid i
    if running "$pidfile"; then
        pid="$(cat "$pidfile")"
        echo "Stopping $1 (pid $pid)"
        kill "$pid"
        for ((i = 0; i < WAIT_SECONDS * 2; i++)); do
            kill -0 "$pid" 2>/dev/null || break
            sleep 0.5
        done
        if kill -0 "$pid" 2>/dev/null; then
            echo "$1 did not end; killing it" >&2
            kill -9 "$pid" 2>/dev/null || true
        fi
    fi
    rm -f "$pidfile"
}

case "${1:-}" in
start)
    mkdir -p "$RUN"
    read_settings
    [ -f "$SCHEMA" ] || fail "schema script $SCHEMA not found"
    start_mariadb
    CP="$(classpath)"
    start_naming
    start_notification
    echo "Services up: naming 127.0.0.1:$NS_PORT, notification 127.0.0.1:$NOTIFY_PORT, MariaDB 127.0.0.1:$DB_PORT/$DB_NAME"
    ;;
stop)
    stop_service notification
    stop_service naming
    stop_service mariadb
    ;;
*)
    echo "Usage: $0 start|stop" >&2
    exit 2
    ;;
esac
