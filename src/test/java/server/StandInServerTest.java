/*
 * Exercises StandInServer over real HTTP with OkHttp: each test starts a server with start(0),
 * builds every URL from baseUrl(), and stops the server afterwards. The tests cover event intake,
 * A/B group choice in the encrypted /api/v2/ config answer, the CCPA and TCF strings returned by
 * consent sync, and language choice for the vendor list. For event intake, a gzipped batch posted
 * to /pack is kept, an array posted to /track is refused, and /received lists what was kept.
 */
package server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrafen.config.settings.ConfigSettingsKt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in server's own rules, through its HTTP interface. */
public class StandInServerTest {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = new StandInServer().start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void keepsEventBatchesAndRejectsMalformedOnes() throws Exception {
        ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gzipped)) {
            // The batch is gzipped to match the Content-Encoding header of the /pack request, and
            // x-easy-adid carries the id that later shows up as the batch's adid.
            out.write("[{\"tname\":\"level_start\",\"ttime\":1700000000,\"payload\":{\"level\":3}}]".getBytes());
        }
        Request pack = new Request.Builder().url(server.baseUrl() + "/pack")
                .header("Content-Encoding", "gzip").header("x-easy-adid", "adj-1")
                .post(RequestBody.create(gzipped.toByteArray(), JSON)).build();
        Request arrayToTrack = new Request.Builder().url(server.baseUrl() + "/track")
                .post(RequestBody.create("[{\"tname\":\"x\",\"ttime\":1}]", JSON)).build();
        // Both responses share one try so each is closed; the same array shape must get 200 from
        // /pack and 400 from /track.
        try (Response ok = client.newCall(pack).execute(); Response bad = client.newCall(arrayToTrack).execute()) {
            assertEquals(200, ok.code());
            assertEquals(400, bad.code());
        }

        try (Response response = client.newCall(new Request.Builder().url(server.baseUrl() + "/received").build()).execute()) {
            JsonArray batches = JsonParser.parseString(response.body().string()).getAsJsonArray();
            // Only the accepted /pack batch is stored, so the refused /track request leaves the
            // count at one.
            assertEquals(1, batches.size());
            assertEquals("adj-1", batches.get(0).getAsJsonObject().get("adid").getAsString());
            assertEquals(3, batches.get(0).getAsJsonObject().getAsJsonArray("events").get(0)
                    .getAsJsonObject().getAsJsonObject("payload").get("level").getAsInt());
        }
        // The in-process list agrees with what /received served over HTTP.
        assertEquals(1, server.receivedBatches().size());
    }

    @Test
    public void abGroupsFollowTheRequestThenTheDevice() throws Exception {
        JsonArray first = config("advertising_id", "dev-1", "ab_hint_price", "cheap");
        assertEquals("cheap", group(first, "hint_price"));
        // A second request from dev-1 names a different group, yet the answer keeps cheap, so the
        // group chosen earlier for the device outweighs the request.
        JsonArray again = config("advertising_id", "dev-1", "ab_hint_price", "no-such-group");
        assertEquals("cheap", group(again, "hint_price"));
        // ads_frequency is never asked for, so its group depends on the device alone and must
        // match across both answers.
        assertEquals(group(first, "ads_frequency"), group(again, "ads_frequency"));
    }

    /** A config request as the app sends it; the answer decrypted with the app's key. */
    private JsonArray config(String... fields) throws Exception {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("action", "config");
        // fields are name, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
        // last name.
        for (int i = 0; i < fields.length; i += 2) form.addFormDataPart(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url(server.baseUrl() + "/api/v2/").post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            // The body is Base64 of a 16-byte IV followed by the AES/CBC ciphertext, which is why
            // the IV is the first 16 bytes and decryption starts at offset 16.
            byte[] sealed = Base64.getDecoder().decode(response.body().string());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(Base64.getDecoder().decode(ConfigSettingsKt.CONFIG_AES_KEY_BASE64), "AES"),
                    new IvParameterSpec(Arrays.copyOf(sealed, 16)));
            String config = new String(cipher.doFinal(sealed, 16, sealed.length - 16), StandardCharsets.UTF_8);
            return JsonParser.parseString(config).getAsJsonObject().getAsJsonArray("ab_groups");
        }
    }

    /**
     * Returns the group of the first entry whose name equals test, or null when none does, which
     * then fails the caller's assertEquals.
     */
    private static String group(JsonArray groups, String test) {
        for (JsonElement group : groups) {
            if (group.getAsJsonObject().get("name").getAsString().equals(test)) {
                return group.getAsJsonObject().get("group").getAsString();
            }
        }
        return null;
    }

    @Test
    public void consentSyncAnswersTheConsentSent() throws Exception {
        // Vendors 2 and 9 consented: bit k-1 of the bytes stands for vendor k.
        String body = "{\"consent_ads\":{\"gdpr\":{\"vendor_list_version\":61,\"consent_language\":\"en\","
                + "\"purpose_consents\":\"Aw==\",\"purpose_legitimate_interests\":\"AA==\",\"vendor_consents\":\"AgE=\","
                + "\"vendor_legitimate_interests\":\"AA==\",\"bool\":{},\"date\":\"2026-12-16T10:00:00+0000\"},"
                + "\"ccpa\":{\"state\":1,\"date\":\"2026-12-16T10:00:00+0000\"},\"applies\":1,\"limit_ad_tracking\":0}}";
        Request sync = new Request.Builder().url(server.baseUrl() + "/api/v1/applies").post(RequestBody.create(body, JSON)).build();
        try (Response response = client.newCall(sync).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string())
                    .getAsJsonObject().getAsJsonObject("consent_ads");
            // The CCPA state sent must come back as this four-character US Privacy string.
            assertEquals("1YYN", answer.get("ccpa_string").getAsString());
            StringBuilder bits = new StringBuilder();
            for (byte b : Base64.getUrlDecoder().decode(answer.get("tcf_string").getAsString())) {
                // b & 0xff stops negative bytes from giving 32 digits, and the zero padding makes
                // every byte exactly eight digits (0x05 becomes 00000101), so bit offsets line up
                // with the TCF layout.
                bits.append(String.format("%8s", Integer.toBinaryString(b & 0xff)).replace(' ', '0'));
            }
            // The vendor consent section follows the 213 bits of the core fields: max id, range flag, bits.
            assertEquals(9, Integer.parseInt(bits.substring(213, 229), 2));
            // Bit 229, the range flag, is skipped; the nine bits from 230 are vendors 1 to 9, with
            // the second and ninth set.
            assertEquals("010000001", bits.substring(230, 239));
        }
    }

    @Test
    public void vendorListFollowsAcceptLanguage() throws Exception {
        Request german = new Request.Builder().url(server.baseUrl() + "/api/v1/vendor_list")
                .header("Accept-Language", "fr_FR, de;q=0.9, en;q=0.8").build();
        try (Response response = client.newCall(german).execute()) {
            // fr_FR comes first with an implied weight of 1, yet the server is expected to answer
            // in de, the next choice by weight.
            assertEquals("de", response.header("X-Easy-Consent-Language"));
        }
    }
}
