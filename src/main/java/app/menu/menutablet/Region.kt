/*
 * Lists every backend environment the tablet can connect to. Each entry bundles the tablet and
 * general API base URLs, a short environment code, a Sentry environment tag and the source of its
 * display label. Entries flagged visibleForProd carry a nameKey and an empty hardcodedName. The
 * rest carry a null nameKey and a literal hardcodedName, so a label lookup has to try one and fall
 * back to the other.
 */
package app.menu.menutablet

/**
 * Both base URLs end with a slash, and the tablet URL is the API URL plus tablet/, so relative
 * paths can be appended directly.
 */
enum class Region(
    val baseTabletUrl: String,
    val baseAPIUrl: String,
    val envCode: String,
    val sentryEnvTag: String,
    val visibleForProd: Boolean,
    val nameKey: String?,
    val hardcodedName: String
) {
    EU(
        "https://api.backend.example/api/tablet/",
        "https://api.backend.example/api/",
        "EU",
        "production-eu",
        true,
        "region_eu",
        ""
    ),
    US(
        "https://api-us.backend.example/api/tablet/",
        "https://api-us.backend.example/api/",
        "US",
        "production-us",
        true,
        "region_us",
        ""
    ),
    LAC(
        "https://api-lac.backend.example/api/tablet/",
        "https://api-lac.backend.example/api/",
        "LAC",
        "production-lac",
        true,
        "region_lac",
        ""
    ),
    APAC1(
        "https://api-apac1.backend.example/api/tablet/",
        "https://api-apac1.backend.example/api/",
        "APAC1",
        "production-apac1",
        true,
        "region_apac",
        ""
    ),
    MENA(
        "https://api-mena.backend.example/api/tablet/",
        "https://api-mena.backend.example/api/",
        "MENA",
        "production-mena",
        true,
        "region_mena",
        ""
    ),
    DEMO(
        "https://api-demo.backend.example/api/tablet/",
        "https://api-demo.backend.example/api/",
        "DEMO",
        "demo",
        true,
        "region_demo",
        ""
    ),
    /**
     * envCode here is SG rather than the constant's name, and PLAYGROUND uses PG, so mapping
     * envCode back to a Region cannot rely on name().
     */
    STAGING(
        "https://api-staging.backend.example/api/tablet/",
        "https://api-staging.backend.example/api/",
        "SG",
        "staging",
        false,
        null,
        "Staging"
    ),
    QA(
        "https://api-qa.backend.example/api/tablet/",
        "https://api-qa.backend.example/api/",
        "QA",
        "qa",
        false,
        null,
        "QA"
    ),
    PLAYGROUND(
        "https://api-playground.backend.example/api/tablet/",
        "https://api-playground.backend.example/api/",
        "PG",
        "playground",
        false,
        null,
        "Playground"
    ),
    SUBWAY_LAC(
        "https://api-lac-pt.backend.example/api/tablet/",
        "https://api-lac-pt.backend.example/api/",
        "SUBWAY_LAC",
        "production-subway-lac",
        false,
        null,
        "Partner LAC"
    ),
}
