#!/usr/bin/env bash
# Stand-in of the ERP database: a real Firebird 3 server from Debian's packages holding the ERP
# objects that the integrator uses (schema.sql) and sample data (dados.sql). Run as root. Each run
# leaves a fresh database. Settings: ERP_USER / ERP_PASSWORD (as in conf.ini [base]), ERP_ALIAS.
set -euo pipefail
cd "$(dirname "$0")"
USUARIO=${ERP_USER:-dtb}
SENHA=${ERP_PASSWORD:-dtb}
ALIAS=${ERP_ALIAS:-erp}
ARQUIVO=/var/lib/firebird/3.0/data/$ALIAS.fdb

if ! command -v isql-fb >/dev/null || [ ! -x /usr/sbin/fbguard ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq firebird3.0-server firebird3.0-utils >/dev/null
fi
. /etc/firebird/3.0/SYSDBA.password
export ISC_USER ISC_PASSWORD
if ! pgrep -x fbguard >/dev/null; then
    mkdir -p /run/firebird3.0 && chown firebird:firebird /run/firebird3.0
    su -s /bin/sh firebird -c "/usr/sbin/fbguard -daemon -forever"
    for i in $(seq 1 30); do
        echo "SELECT 1 FROM RDB\$DATABASE;" | isql-fb -q employee >/dev/null 2>&1 && break
        (exec 3<>/dev/tcp/127.0.0.1/3050) 2>/dev/null && break
        sleep 1
    done
fi
grep -q "^$ALIAS *=" /etc/firebird/3.0/databases.conf || echo "$ALIAS = $ARQUIVO" >> /etc/firebird/3.0/databases.conf

rm -f "$ARQUIVO"
isql-fb -q -user "$ISC_USER" -password "$ISC_PASSWORD" <<SQL
CREATE DATABASE 'localhost:$ARQUIVO' DEFAULT CHARACTER SET ISO8859_1;
CREATE OR ALTER USER $USUARIO PASSWORD '$SENHA';
COMMIT;
SQL
cat schema.sql dados.sql | isql-fb -q -bail -ch UTF8 -user "$ISC_USER" -password "$ISC_PASSWORD" "localhost:$ALIAS"
echo "Base do ERP (stand-in) pronta: localhost:$ALIAS, usuario $USUARIO"
