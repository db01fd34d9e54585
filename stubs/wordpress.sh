#!/bin/bash
# stubs/wordpress.sh - a local stand-in site: Debian's WordPress on 127.0.0.1, loaded with test data.
# Usage (as root, Debian 12, no systemd needed):
#   stubs/wordpress.sh [start]   install/start MariaDB + WordPress (php -S), print the base URL on stdout
#   stubs/wordpress.sh stop      stop the PHP server (MariaDB stays up)
# Port: $WP_PORT (default 8080). Server log: /tmp/wp-stub-$PORT.log. Idempotent: a second call just prints the URL.
set -euo pipefail
PORT=${WP_PORT:-8080}
URL="http://127.0.0.1:$PORT/"
LOG=/tmp/wp-stub-$PORT.log PIDF=/tmp/wp-stub-$PORT.pid ROUTER=/tmp/wp-stub-router.php LOADER=/tmp/wp-stub-load.php
DB=wp_stub DBUSER=wp_stub DBPASS=wp_stub_pw
exec 3>&1 1>&2                       # stdout (fd 3) carries only the URL; all chatter goes to stderr

running() { [ -f "$PIDF" ] && kill -0 "$(cat "$PIDF")" 2>/dev/null; }
if [ "${1:-start}" = stop ]; then    # the server runs in its own process group (setsid): end that group
  if running; then
    kill -TERM -- "-$(cat "$PIDF")"
    for _ in $(seq 20); do curl -s -o /dev/null "$URL" || break; sleep 0.25; done   # until the port is free
    echo "stopped php server on port $PORT"
  fi
  rm -f "$PIDF"; exit 0
fi

# 1. Packages (apt-get update only when something is missing)
PKGS="wordpress php php-mysql mariadb-server php-cli curl"
if ! dpkg-query -W -f='${Status}\n' $PKGS 2>/dev/null | grep -c '^install ok installed' | grep -qx 6; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update && apt-get install -y $PKGS
fi

# 2. MariaDB without systemd; database + user
if ! mysqladmin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  pid=$(cat /run/mysqld/mysqld.pid 2>/dev/null || true); st=$(ps -o stat= -p "${pid:-0}" 2>/dev/null || true)
  if [ -z "$st" ] || [ "${st:0:1}" = Z ]; then   # not merely still starting up: (re)start it
    rm -f /run/mysqld/mysqld.pid                 # a stale pid file (kill -9) makes mysqld_safe refuse to start
    setsid nohup mysqld_safe >/dev/null 2>&1 < /dev/null 3>&- &
  fi
  for _ in $(seq 60); do mysqladmin ping >/dev/null 2>&1 && break; sleep 0.5; done
  mysqladmin ping >/dev/null || { echo "mariadb did not start"; exit 1; }
fi
mysql -e "CREATE DATABASE IF NOT EXISTS $DB; CREATE USER IF NOT EXISTS '$DBUSER'@'localhost' IDENTIFIED BY '$DBPASS';
          GRANT ALL ON $DB.* TO '$DBUSER'@'localhost'; FLUSH PRIVILEGES;"

# 3. Debian's wp-config.php includes /etc/wordpress/config-<Host header without port>.php
cat > /etc/wordpress/config-127.0.0.1.php <<EOF
<?php
define('DB_NAME', '$DB'); define('DB_USER', '$DBUSER'); define('DB_PASSWORD', '$DBPASS'); define('DB_HOST', 'localhost');
define('WP_CONTENT_DIR', '/var/lib/wordpress/wp-content');   // Debian default; uploads live below it
define('FS_METHOD', 'direct'); define('DISABLE_WP_CRON', true); define('WP_HTTP_BLOCK_EXTERNAL', true);
define('AUTOMATIC_UPDATER_DISABLED', true);
EOF
mkdir -p /var/lib/wordpress/wp-content/uploads && chown -R www-data:www-data /var/lib/wordpress/wp-content/uploads

# 4. Router for php -S. Debian keeps wp-content (uploads) in /var/lib/wordpress/wp-content, while the docroot
#    /usr/share/wordpress/wp-content is a separate real directory; so /wp-content/* is looked up there first.
#    Existing files are served as files, everything else (e.g. /wp-json/wp/v2/...) goes to index.php.
cat > "$ROUTER" <<'EOF'
<?php
$path = urldecode(parse_url($_SERVER['REQUEST_URI'], PHP_URL_PATH));
if (strpos($path, '..') !== false) { http_response_code(400); return true; }
if (preg_match('#^/wp-content/(.+)$#', $path, $m) && is_file($f = '/var/lib/wordpress/wp-content/' . $m[1])
    && !preg_match('/\.php$/i', $f)) {
  $types = ['png' => 'image/png', 'jpg' => 'image/jpeg', 'jpeg' => 'image/jpeg', 'gif' => 'image/gif',
            'webp' => 'image/webp', 'svg' => 'image/svg+xml', 'css' => 'text/css', 'js' => 'text/javascript'];
  header('Content-Type: ' . ($types[strtolower(pathinfo($f, PATHINFO_EXTENSION))] ?? 'application/octet-stream'));
  header('Content-Length: ' . filesize($f));
  readfile($f); return true;
}
if (file_exists($_SERVER['DOCUMENT_ROOT'] . $path)) return false;   // real file or directory: php -S serves it
$_SERVER['SCRIPT_NAME'] = '/index.php';                               // pretty permalinks and /wp-json/
chdir($_SERVER['DOCUMENT_ROOT']);
require 'index.php';
EOF

# 5. First start: install WordPress and load the test data (PHP loader run with php-cli).
#    Marker option 'stub_loaded'; if missing (never loaded or a half-done load) the database is rebuilt.
q() { mysql -N "$DB" -e "$1" 2>/dev/null || true; }
if [ "$(q "SELECT option_value FROM wp_options WHERE option_name='stub_loaded'")" != 1 ]; then
  echo "loading WordPress test data ..."
  mysql -e "DROP DATABASE IF EXISTS $DB; CREATE DATABASE $DB;"
  cat > "$LOADER" <<'EOF'
<?php
$port = getenv('WP_PORT'); $home = "http://127.0.0.1:$port";
$_SERVER += ['HTTP_HOST' => "127.0.0.1:$port", 'REQUEST_URI' => '/', 'SERVER_NAME' => '127.0.0.1',
             'SERVER_PORT' => $port, 'REQUEST_METHOD' => 'GET', 'SERVER_PROTOCOL' => 'HTTP/1.1'];
define('WP_INSTALLING', true);
require '/usr/share/wordpress/wp-load.php';
function wp_new_blog_notification() {}            // no mail on install
require_once ABSPATH . 'wp-admin/includes/upgrade.php';
require_once ABSPATH . 'wp-admin/includes/image.php';
wp_install('Local stand-in site', 'admin', 'admin@example.invalid', true, '', 'admin');
update_option('siteurl', $home); update_option('home', $home);
update_option('permalink_structure', '/%postname%/'); flush_rewrite_rules(false);
foreach ([1, 2, 3] as $id) wp_delete_post($id, true);   // default "Hello world", sample page, privacy draft

// Categories with fixed term ids (term_taxonomy_id = term_id)
global $wpdb;
$cats = [19 => 'Sehat', 20 => 'Kitab Samichha', 21 => 'Hast Rekha', 22 => 'Mahakaal Vani', 23 => 'Mahatma',
         24 => 'Ank Jyotish', 25 => 'Rashifal', 27 => 'Jyotish', 28 => 'Upaya', 29 => 'Anya', 30 => 'Vrat Tyohar',
         31 => 'Hast Rekha aur Jyotish', 32 => 'Rashifal Varshik'];
foreach ($cats as $id => $name) {
  $wpdb->query($wpdb->prepare("INSERT INTO $wpdb->terms (term_id, name, slug, term_group) VALUES (%d, %s, %s, 0)",
                              $id, $name, sanitize_title($name)));
  $wpdb->query($wpdb->prepare("INSERT INTO $wpdb->term_taxonomy (term_taxonomy_id, term_id, taxonomy, description, parent, count)
                               VALUES (%d, %d, 'category', '', 0, 0)", $id, $id));
}
clean_term_cache(array_keys($cats), 'category');

// A tiny solid-colour PNG (32x16, RGB), built with zlib only (no GD needed)
function png($r, $g, $b, $w = 32, $h = 16) {
  $chunk = fn($t, $d) => pack('N', strlen($d)) . $t . $d . pack('N', crc32($t . $d));
  $raw = str_repeat("\0" . str_repeat(chr($r) . chr($g) . chr($b), $w), $h);
  return "\x89PNG\r\n\x1a\n" . $chunk('IHDR', pack('NNCCCCC', $w, $h, 8, 2, 0, 0, 0))
       . $chunk('IDAT', gzcompress($raw)) . $chunk('IEND', '');
}

// Posts: 7 in category 19, 3 in odd ids, 2 in even ids; distinct dates (newest first); each with its own image
$i = 0; $sticky = [];
foreach ($cats as $cat => $name) {
  for ($n = 1, $max = $cat == 19 ? 7 : ($cat % 2 ? 3 : 2); $n <= $max; $n++, $i++) {
    $pid = wp_insert_post(['post_title' => "$name $n", 'post_status' => 'publish', 'post_category' => [$cat],
      'post_content' => "<p>Test article $n about <b>$name</b>.</p>", 'post_excerpt' => "Short summary of $name $n.",
      'post_date' => date('Y-m-d H:i:s', strtotime('2024-06-30 10:00:00') - $i * 86400)], true);
    if (is_wp_error($pid)) { fwrite(STDERR, $pid->get_error_message() . "\n"); exit(1); }
    $up = wp_upload_bits("stub-$pid.png", null, png(($i * 67) % 256, ($i * 131) % 256, 200));
    if ($up['error']) { fwrite(STDERR, $up['error'] . "\n"); exit(1); }
    $aid = wp_insert_attachment(['post_mime_type' => 'image/png', 'post_title' => "Image $name $n",
                                 'post_status' => 'inherit'], $up['file'], $pid);
    wp_update_attachment_metadata($aid, wp_generate_attachment_metadata($aid, $up['file']));
    set_post_thumbnail($pid, $aid);
    if ($n == 1 && in_array($cat, [19, 22, 27])) { stick_post($pid); $sticky[] = $pid; }
  }
}
wp_insert_post(['post_type' => 'page', 'post_name' => 'payment', 'post_title' => 'Payment', 'post_status' => 'publish',
                'post_content' => '<p>Payment page of the local stand-in site.</p>']);
update_option('stub_loaded', 1);
fwrite(STDERR, "loaded $i posts; sticky: " . implode(',', $sticky) . "\n");
EOF
  WP_PORT=$PORT php "$LOADER"
  chown -R www-data:www-data /var/lib/wordpress/wp-content/uploads
elif [ "$(q "SELECT option_value FROM wp_options WHERE option_name='siteurl'")" != "${URL%/}" ]; then
  q "UPDATE wp_options SET option_value='${URL%/}' WHERE option_name IN ('siteurl','home')"   # other WP_PORT
fi

# 6. PHP's built-in server in its own session/process group, then wait for the REST API
if ! running; then
  PHP_CLI_SERVER_WORKERS=4 setsid nohup php -d display_errors=stderr -S "127.0.0.1:$PORT" \
    -t /usr/share/wordpress "$ROUTER" >>"$LOG" 2>&1 < /dev/null 3>&- &
  echo $! > "$PIDF"
fi
for _ in $(seq 60); do
  curl -sf "${URL}wp-json/wp/v2/posts?sticky=true" | grep -q '^\[' && { echo "$URL" >&3; exit 0; }
  sleep 0.5
done
echo "WordPress did not answer on $URL; see $LOG"; tail -n 20 "$LOG"; exit 1
