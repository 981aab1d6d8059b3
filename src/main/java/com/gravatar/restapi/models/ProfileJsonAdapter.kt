/*
 * Converts Profile objects to and from JSON with Moshi, mapping snake_case keys onto the Kotlin
 * properties. Reading walks the object once. Each key is matched against a fixed option table, its
 * value is decoded by one of the adapters resolved in the constructor, and unknown keys are
 * skipped. Twelve properties must be present and non-null, while fifteen may be absent or null,
 * and a bit mask records which of those fifteen arrived. If all fifteen arrived, the primary
 * constructor is called directly; otherwise a cached reflective constructor receives the mask so
 * Kotlin fills in the declared defaults. Writing emits all 27 keys in one fixed order.
 */
package com.gravatar.restapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.net.URI

/**
 * Every property adapter is requested from moshi while this class is constructed, so a property
 * type Moshi cannot handle fails here rather than on the first read.
 */
class ProfileJsonAdapter(moshi: Moshi) : JsonAdapter<Profile>() {
    /**
     * selectName returns a key's position in this list, and the when branches in fromJson and the
     * mask bits are keyed to that position. Inserting or moving a name shifts every later branch.
     * Positions 0 to 11 are the required properties and 12 to 26 the optional ones.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
                "hash",
        "display_name",
        "profile_url",
        "avatar_url",
        "avatar_alt_text",
        "location",
        "description",
        "job_title",
        "company",
        "verified_accounts",
        "pronunciation",
        "pronouns",
        "timezone",
        "languages",
        "first_name",
        "last_name",
        "is_organization",
        "header_image",
        "background_color",
        "links",
        "interests",
        "payments",
        "contact_info",
        "gallery",
        "number_verified_accounts",
        "last_profile_edit",
        "registration_date"
        )

        /**
         * Shared by every non-null String property, not only hash. When it yields null, the caller
         * in fromJson throws unexpectedNull.
         */
        private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(
            String::class.java,
              
                      kotlin.collections.emptySet(),
                      "hash"
            )

        /**
         * Shared by profileUrl and avatarUrl, which are both required, so a null result is
         * rejected by the caller.
         */
        private val uriAdapter: JsonAdapter<URI> =
    moshi.adapter(
            URI::class.java,
              
                      kotlin.collections.emptySet(),
                      "profileUrl"
            )

        /**
         * Reads the required verified_accounts array; a JSON null there is rejected in fromJson.
         */
        private val listOfVerifiedAccountAdapter: JsonAdapter<List<VerifiedAccount>> =
    moshi.adapter(
            Types.newParameterizedType(List::class.java, VerifiedAccount::class.java),
              
                      kotlin.collections.emptySet(),
                      "verifiedAccounts"
            )

        /**
         * Same String type as stringAdapter, but its null results are stored as they are, for the
         * optional string properties at positions 12, 14, 15, 17, 18, 25 and 26.
         */
        private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(
            String::class.java,
              
                      kotlin.collections.emptySet(),
                      "timezone"
            )

        private val nullableListOfLanguageAdapter: JsonAdapter<List<Language>?> =
    moshi.adapter(
            Types.newParameterizedType(List::class.java, Language::class.java),
              
                      kotlin.collections.emptySet(),
                      "languages"
            )

        /**
         * javaObjectType asks for the boxed java.lang.Boolean, the only form that can hold the
         * null a Boolean? property allows.
         */
        private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
    moshi.adapter(
            Boolean::class.javaObjectType,
              
                      kotlin.collections.emptySet(),
                      "isOrganization"
            )

        private val nullableListOfLinkAdapter: JsonAdapter<List<Link>?> =
    moshi.adapter(
            Types.newParameterizedType(List::class.java, Link::class.java),
              
                      kotlin.collections.emptySet(),
                      "links"
            )

        private val nullableListOfInterestAdapter: JsonAdapter<List<Interest>?> =
    moshi.adapter(
            Types.newParameterizedType(List::class.java, Interest::class.java),
              
                      kotlin.collections.emptySet(),
                      "interests"
            )

        /**
         * Nested objects are decoded by whatever adapter Moshi supplies for ProfilePayments; this
         * class only stores the result or null.
         */
        private val nullableProfilePaymentsAdapter: JsonAdapter<ProfilePayments?> =
    moshi.adapter(
            ProfilePayments::class.java,
              
                      kotlin.collections.emptySet(),
                      "payments"
            )

        private val nullableProfileContactInfoAdapter: JsonAdapter<ProfileContactInfo?> =
    moshi.adapter(
            ProfileContactInfo::class.java,
              
                      kotlin.collections.emptySet(),
                      "contactInfo"
            )

        private val nullableListOfGalleryImageAdapter: JsonAdapter<List<GalleryImage>?> =
    moshi.adapter(
            Types.newParameterizedType(List::class.java, GalleryImage::class.java),
              
                      kotlin.collections.emptySet(),
                      "gallery"
            )

        /**
         * Boxed Integer for the same reason as the Boolean adapter: numberVerifiedAccounts may be
         * null.
         */
        private val nullableIntAdapter: JsonAdapter<Int?> =
    moshi.adapter(
            Int::class.javaObjectType,
              
                      kotlin.collections.emptySet(),
                      "numberVerifiedAccounts"
            )

        @Volatile
        private var constructorRef: Constructor<Profile>? = null
        /**
         * The capacity of 29 is exactly the length of "GeneratedJsonAdapter(Profile)".
         */
        override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("Profile").append(')')
        }

        /**
         * Reads one JSON object into a Profile. Required keys that are absent throw
         * missingProperty after the whole object has been read. Optional keys that are absent fall
         * back to Profile's defaults, while optional keys given as JSON null become null.
         */
        override fun fromJson(reader: JsonReader): Profile {
            // All locals start as null, so a missing key and a JSON null look alike here; for
            // optional properties, mask0 is what tells them apart.
            var hash: String? = null
            var displayName: String? = null
            var profileUrl: URI? = null
            var avatarUrl: URI? = null
            var avatarAltText: String? = null
            var location: String? = null
            var description: String? = null
            var jobTitle: String? = null
            var company: String? = null
            var verifiedAccounts: List<VerifiedAccount>? = null
            var pronunciation: String? = null
            var pronouns: String? = null
            var timezone: String? = null
            var languages: List<Language>? = null
            var firstName: String? = null
            var lastName: String? = null
            var isOrganization: Boolean? = null
            var headerImage: String? = null
            var backgroundColor: String? = null
            var links: List<Link>? = null
            var interests: List<Interest>? = null
            var payments: ProfilePayments? = null
            var contactInfo: ProfileContactInfo? = null
            var gallery: List<GalleryImage>? = null
            var numberVerifiedAccounts: Int? = null
            var lastProfileEdit: String? = null
            var registrationDate: String? = null
            // Starts with every bit set. Reading optional position n clears bit n (1 shl n), so
            // position 12, timezone, clears 0x1000. A bit still set when the loop ends tells the
            // synthetic constructor to use the default for that parameter.
            var mask0 = -1
            reader.beginObject()
            while (reader.hasNext()) {
                // Returns the index of the matching name in options, or -1 for a name not in the
                // list.
                when (reader.selectName(options)) {
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        // Both the name and its whole value, including any nested object or array,
                        // must be consumed before the next hasNext call.
                        reader.skipValue()
                    }
                    0 -> {
                        // A JSON null for a required key throws at once instead of waiting for the
                        // missing check. If a key repeats, the later value overwrites the earlier
                        // one.
                        hash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hash",
                            "hash", reader)
                    }
                    1 -> {
                        displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
                            "display_name", reader)
                    }
                    2 -> {
                        profileUrl = uriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profileUrl",
                            "profile_url", reader)
                    }
                    3 -> {
                        avatarUrl = uriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatarUrl",
                            "avatar_url", reader)
                    }
                    4 -> {
                        avatarAltText = stringAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("avatarAltText", "avatar_alt_text", reader)
                    }
                    5 -> {
                        location = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
                            "location", reader)
                    }
                    6 -> {
                        description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                            "description", reader)
                    }
                    7 -> {
                        jobTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobTitle",
                            "job_title", reader)
                    }
                    8 -> {
                        company = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("company",
                            "company", reader)
                    }
                    9 -> {
                        verifiedAccounts = listOfVerifiedAccountAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("verifiedAccounts",
                            "verified_accounts", reader)
                    }
                    10 -> {
                        pronunciation = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("pronunciation", "pronunciation", reader)
                    }
                    11 -> {
                        pronouns = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pronouns",
                            "pronouns", reader)
                    }
                    12 -> {
                        timezone = nullableStringAdapter.fromJson(reader)
                        // The bit is cleared whenever the key is present, even if its value is
                        // null, so an explicit "timezone": null yields null rather than the
                        // constructor default.
                        mask0 = mask0 and 0x1000.inv()
                    }
                    13 -> {
                        languages = nullableListOfLanguageAdapter.fromJson(reader)
                        mask0 = mask0 and 0x2000.inv()
                    }
                    14 -> {
                        firstName = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x4000.inv()
                    }
                    15 -> {
                        lastName = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x8000.inv()
                    }
                    16 -> {
                        isOrganization = nullableBooleanAdapter.fromJson(reader)
                        mask0 = mask0 and 0x10000.inv()
                    }
                    17 -> {
                        headerImage = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x20000.inv()
                    }
                    18 -> {
                        backgroundColor = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x40000.inv()
                    }
                    19 -> {
                        links = nullableListOfLinkAdapter.fromJson(reader)
                        mask0 = mask0 and 0x80000.inv()
                    }
                    20 -> {
                        interests = nullableListOfInterestAdapter.fromJson(reader)
                        mask0 = mask0 and 0x100000.inv()
                    }
                    21 -> {
                        payments = nullableProfilePaymentsAdapter.fromJson(reader)
                        mask0 = mask0 and 0x200000.inv()
                    }
                    22 -> {
                        contactInfo = nullableProfileContactInfoAdapter.fromJson(reader)
                        mask0 = mask0 and 0x400000.inv()
                    }
                    23 -> {
                        gallery = nullableListOfGalleryImageAdapter.fromJson(reader)
                        mask0 = mask0 and 0x800000.inv()
                    }
                    24 -> {
                        numberVerifiedAccounts = nullableIntAdapter.fromJson(reader)
                        // Position 24 maps to bit 24, 0x1000000; the adapter returns null for a
                        // JSON null, and that null is kept.
                        mask0 = mask0 and 0x1000000.inv()
                    }
                    25 -> {
                        lastProfileEdit = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x2000000.inv()
                    }
                    26 -> {
                        registrationDate = nullableStringAdapter.fromJson(reader)
                        // Position 26, the highest in use, clears bit 26, 0x4000000; bits 27 to 31
                        // are never touched.
                        mask0 = mask0 and 0x4000000.inv()
                    }
                }
            }
            // Consumes the closing brace; if the object is not properly closed, this throws before
            // any Profile is built.
            reader.endObject()
            // Equals the mask left when all fifteen optional keys were present: bits 0 to 11
            // (0xfff, the required positions, never cleared) plus bits 27 to 31 (0xf8000000,
            // unused) are still set. The literal exceeds Int.MAX_VALUE, so it is a Long and toInt
            // turns it into the matching negative Int.
            if (mask0 == 0xf8000fff.toInt()) {
                // Every optional value is already decided, so the ordinary constructor is called
                // without reflection. Required locals still null here mean the key never appeared,
                // and they throw missingProperty.
                return Profile(
                    hash = hash ?: throw Util.missingProperty("hash", "hash", reader),
                    displayName = displayName ?: throw Util.missingProperty("displayName",
                        "display_name", reader),
                    profileUrl = profileUrl ?: throw Util.missingProperty("profileUrl",
                        "profile_url", reader),
                    avatarUrl = avatarUrl ?: throw Util.missingProperty("avatarUrl",
                        "avatar_url", reader),
                    avatarAltText = avatarAltText ?: throw Util.missingProperty("avatarAltText",
                        "avatar_alt_text", reader),
                    location = location ?: throw Util.missingProperty("location", "location", reader),
                    description = description ?: throw Util.missingProperty("description",
                        "description", reader),
                    jobTitle = jobTitle ?: throw Util.missingProperty("jobTitle", "job_title", reader),
                    company = company ?: throw Util.missingProperty("company", "company", reader),
                    verifiedAccounts = verifiedAccounts ?: throw Util.missingProperty("verifiedAccounts",
                        "verified_accounts", reader),
                    pronunciation = pronunciation ?: throw Util.missingProperty("pronunciation",
                        "pronunciation", reader),
                    pronouns = pronouns ?: throw Util.missingProperty("pronouns", "pronouns", reader),
                    timezone = timezone,
                    languages = languages,
                    firstName = firstName,
                    lastName = lastName,
                    isOrganization = isOrganization,
                    headerImage = headerImage,
                    backgroundColor = backgroundColor,
                    links = links,
                    interests = interests,
                    payments = payments,
                    contactInfo = contactInfo,
                    gallery = gallery,
                    numberVerifiedAccounts = numberVerifiedAccounts,
                    lastProfileEdit = lastProfileEdit,
                    registrationDate = registrationDate
                )
            }
            // The parameter list must match Profile's synthetic constructor in count and order:
            // the 27 property types, a primitive int mask, then the marker type. Lists appear raw
            // because generics are erased, and the nullable Boolean and Int use their boxed
            // classes.
            val localConstructor: Constructor<Profile> = this.constructorRef ?:
            Profile::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    URI::class.java, URI::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    List::class.java, String::class.java, String::class.java, String::class.java,
                    List::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
                    String::class.java, String::class.java, List::class.java, List::class.java, 
                    ProfilePayments::class.java, ProfileContactInfo::class.java,
                    List::class.java, Int::class.javaObjectType, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also {
                    // Stored so later reads with missing optional keys skip the reflective lookup.
                    this.constructorRef = it
                }
            // Passes all 27 values, then mask0, then null for the marker parameter. For example,
            // JSON lacking only "languages" leaves bit 13 set, giving mask 0xf8002fff, so
            // languages takes its declared default while the 14 optional values that were read are
            // used as they are.
            return localConstructor.newInstance(
                hash ?: throw Util.missingProperty("hash", "hash", reader),
                displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
                profileUrl ?: throw Util.missingProperty("profileUrl", "profile_url", reader),
                avatarUrl ?: throw Util.missingProperty("avatarUrl", "avatar_url", reader),
                avatarAltText ?: throw Util.missingProperty("avatarAltText", "avatar_alt_text", reader),
                location ?: throw Util.missingProperty("location", "location", reader),
                description ?: throw Util.missingProperty("description", "description", reader),
                jobTitle ?: throw Util.missingProperty("jobTitle", "job_title", reader),
                company ?: throw Util.missingProperty("company", "company", reader),
                verifiedAccounts ?: throw Util.missingProperty("verifiedAccounts", "verified_accounts", reader),
                pronunciation ?: throw Util.missingProperty("pronunciation", "pronunciation", reader),
                pronouns ?: throw Util.missingProperty("pronouns", "pronouns", reader),
                timezone,
                languages,
                firstName,
                lastName,
                isOrganization,
                headerImage,
                backgroundColor,
                links,
                interests,
                payments,
                contactInfo,
                gallery,
                numberVerifiedAccounts,
                lastProfileEdit,
                registrationDate,
                mask0,
                null
            )
        }

        /**
         * Writes every property under its snake_case key, in the same order as options. Required
         * properties go through the non-null adapters.
         */
        override fun toJson(writer: JsonWriter, value_: Profile?) {
            if (value_ == null) {
                // The adapter itself does not accept a null Profile; wrapping it with nullSafe
                // handles that case before this method is reached.
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("hash")
            // Required values cannot be null in Profile, so they are written directly with the
            // shared adapters.
            stringAdapter.toJson(writer, value_.hash)
            writer.name("display_name")
            stringAdapter.toJson(writer, value_.displayName)
            writer.name("profile_url")
            uriAdapter.toJson(writer, value_.profileUrl)
            writer.name("avatar_url")
            uriAdapter.toJson(writer, value_.avatarUrl)
            writer.name("avatar_alt_text")
            stringAdapter.toJson(writer, value_.avatarAltText)
            writer.name("location")
            stringAdapter.toJson(writer, value_.location)
            writer.name("description")
            stringAdapter.toJson(writer, value_.description)
            writer.name("job_title")
            stringAdapter.toJson(writer, value_.jobTitle)
            writer.name("company")
            stringAdapter.toJson(writer, value_.company)
            writer.name("verified_accounts")
            listOfVerifiedAccountAdapter.toJson(writer, value_.verifiedAccounts)
            writer.name("pronunciation")
            stringAdapter.toJson(writer, value_.pronunciation)
            writer.name("pronouns")
            stringAdapter.toJson(writer, value_.pronouns)
            writer.name("timezone")
            // From here on, values may be null. Whether a null is written as an explicit null or
            // its key is dropped depends on the writer's serializeNulls setting.
            nullableStringAdapter.toJson(writer, value_.timezone)
            writer.name("languages")
            nullableListOfLanguageAdapter.toJson(writer, value_.languages)
            writer.name("first_name")
            nullableStringAdapter.toJson(writer, value_.firstName)
            writer.name("last_name")
            nullableStringAdapter.toJson(writer, value_.lastName)
            writer.name("is_organization")
            nullableBooleanAdapter.toJson(writer, value_.isOrganization)
            writer.name("header_image")
            nullableStringAdapter.toJson(writer, value_.headerImage)
            writer.name("background_color")
            nullableStringAdapter.toJson(writer, value_.backgroundColor)
            writer.name("links")
            nullableListOfLinkAdapter.toJson(writer, value_.links)
            writer.name("interests")
            nullableListOfInterestAdapter.toJson(writer, value_.interests)
            writer.name("payments")
            nullableProfilePaymentsAdapter.toJson(writer, value_.payments)
            writer.name("contact_info")
            nullableProfileContactInfoAdapter.toJson(writer, value_.contactInfo)
            writer.name("gallery")
            nullableListOfGalleryImageAdapter.toJson(writer, value_.gallery)
            writer.name("number_verified_accounts")
            nullableIntAdapter.toJson(writer, value_.numberVerifiedAccounts)
            writer.name("last_profile_edit")
            nullableStringAdapter.toJson(writer, value_.lastProfileEdit)
            writer.name("registration_date")
            nullableStringAdapter.toJson(writer, value_.registrationDate)
            // Closes the object after all 27 names; every key is written on every call, none
            // conditionally.
            writer.endObject()
        }
    }
