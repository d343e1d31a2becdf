/*
 * Builds a fixed catalog of XML script texts once, in a static initializer, and hands them out by
 * name. Each script describes one table, one procedure or one system entry, and all of them are
 * filed under the single provider key "GOOGLECLOUDSTORAGE". The static providers table maps an
 * upper-cased provider name to an inner table, and that inner table maps upper-cased file names
 * such as "BUCKETS.RSD" or "COPYOBJECT.RSB" to script text. Callers get an instance from
 * forProvider or getDefault, which point the instance's schemas field at the matching inner table.
 * They then read scripts through getSchema, hasSchema and getSchemaNames. No method in the class
 * changes either table after the static initializer has run.
 */
package RalteRo;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The constructor is private, so every instance is created inside forProvider. An instance starts
 * with the empty table from its field initializer, and forProvider may then swap that reference
 * for a shared provider table. Shared state lives in providers. Per-instance state is only the
 * schemas reference, so two instances made for the same provider name behave the same.
 */
public class CloudStorageSchemas {

	/**
	 * Maps an upper-cased provider name to that provider's table of scripts. The static
	 * initializer fills it with one entry, keyed "GOOGLECLOUDSTORAGE", and hasProvider and
	 * forProvider read it. A Hashtable accepts no null keys, so every lookup needs a non-null
	 * name. The static methods already require this, because they call toUpperCase on their
	 * argument before the lookup.
	 */
	private static Hashtable<String, Hashtable<String, String>> providers = new Hashtable<String, Hashtable<String, String>>();
	/**
	 * This is the table that getSchema and getSchemaNames consult. Each new instance gets its own
	 * empty table from this initializer, and keeps it when forProvider is asked for an unknown
	 * provider. For a known provider, forProvider replaces the field with the shared inner table
	 * from providers, so all such instances read the same map and none holds a private copy.
	 */
	private Hashtable<String, String> schemas = new Hashtable<String, String>();
	static {
		// Setup the schemas
		Hashtable<String, String> CloudStorage = new Hashtable<String, String>();
		// The inner table is registered under its provider key before any script is added to it.
		// That order works because providers stores a reference to the same Hashtable object, so
		// every later put into CloudStorage is visible through providers. The key comes from
		// toUpperCase with the default locale. The spelled name has no letter whose upper case
		// depends on the locale, so the key is "GOOGLECLOUDSTORAGE" on any JVM, the same value
		// forProvider and hasProvider compute from that spelling.
		providers.put("GoogleCloudStorage".toUpperCase(), CloudStorage);
		// Holds the key of the script being built and is reassigned just before each put. Every
		// key is an upper-case file name. Entries that declare attr columns, plus the connection
		// test, end in ".RSD". Entries that declare input and output elements end in ".RSB". This
		// is the form getSchema looks up after upper-casing its argument.
		String tableName = null;
		// One builder is reused for every script. Each script is appended piece by piece, copied
		// out with toString when stored, and then cleared with setLength(0). toString produces a
		// separate String, so clearing the buffer afterwards leaves the stored script intact. If a
		// clear were skipped, the next stored script would begin with the whole text of the
		// previous one.
		StringBuilder stringBuilder = new StringBuilder();
		// The appended pieces are joined with no separator, so each stored script is one long line
		// of XML. The leading spaces inside each literal become part of the text between elements.
		// Every script opens with this same root start tag and namespace declaration and closes
		// with a matching rsb:script end tag. The start and end tags pair up only as long as each
		// block keeps both.
		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// The rsb:info element carries the title and description of this entry and encloses one
		// attr element per column. Each attr pairs a column name with an xs:type and an
		// other:internalname that gives a slash-separated path such as "acl/role". Every path in
		// this entry begins with "acl/", the same segment that ends the subrepeatelement path set
		// after the info block.
		stringBuilder.append("     <rsb:info title=\"BucketACLs\" description=\"Returns information for ACLs of a specific bucket.\">");
		// Id is the only column in this entry with key="true". The runs of spaces in the literal
		// only line up the attributes, and they are copied into the stored text unchanged.
		stringBuilder.append("         <attr   name=\"Id\"                  key=\"true\"   xs:type=\"string\"   other:internalname=\"acl/id\"                          desc=\"The ID of the access-control entry.\"                                                                                                               />");
		// Entity through Domain each read one segment under "acl/" that matches the column name
		// with its first letter in lower case. For example, EntityId reads "acl/entityId". ETag
		// reads "acl/etag" instead.
		stringBuilder.append("        <attr   name=\"Entity\"                           xs:type=\"string\"   other:internalname=\"acl/entity\"                      desc=\"The entity holding the permission.\"                                                                                                                />");
		stringBuilder.append("        <attr   name=\"Role\"                             xs:type=\"string\"   other:internalname=\"acl/role\"                        desc=\"The access permission for the entity.\"                                                                                                             />");
		stringBuilder.append("        <attr   name=\"Email\"                            xs:type=\"string\"   other:internalname=\"acl/email\"                       desc=\"The email address associated with the entity, if any.\"                                                                                             />");
		stringBuilder.append("        <attr   name=\"EntityId\"                         xs:type=\"string\"   other:internalname=\"acl/entityId\"                    desc=\"The ID for the entity, if any.\"                                                                                                                    />");
		stringBuilder.append("        <attr   name=\"Domain\"                           xs:type=\"string\"   other:internalname=\"acl/domain\"                      desc=\"The domain associated with the entity, if any.\"                                                                                                    />");
		// Two columns reach one level deeper than the rest. ProjectTeamNumber reads
		// "acl/projectTeam/projectNumber" and ProjectTeamType reads "acl/projectTeam/team", so a
		// column name need not match the last segment of its path. Renaming a column leaves its
		// path unchanged, and changing a path does not rename the column.
		stringBuilder.append("        <attr   name=\"ProjectTeamNumber\"                xs:type=\"string\"   other:internalname=\"acl/projectTeam/projectNumber\"   desc=\"The project number.\"                                                                                                                               />");
		stringBuilder.append("        <attr   name=\"ProjectTeamType\"                  xs:type=\"string\"   other:internalname=\"acl/projectTeam/team\"            desc=\"The team type.\"                                                                                                                                    />");
		stringBuilder.append("        <attr   name=\"ETag\"                             xs:type=\"string\"   other:internalname=\"acl/etag\"                        desc=\"HTTP 1.1 Entity tag for the access-control entry.\"                                                                                                 />");
		// Bucket is the only column in this entry with filter attributes. It accepts only the =
		// operator, is marked filterable, and declares "prefix" as its filter name. So a condition
		// such as Bucket = 'logs' is declared here under the filter name prefix, not bucket. The
		// ObjectACLs entry gives the same column the filter name "bucket", so the two entries must
		// be edited separately.
		stringBuilder.append("        <attr   name=\"Bucket\"                           xs:type=\"string\"   other:internalname=\"acl/bucket\"                      desc=\"The name of the bucket.\"                                 other:supportedoperators=\"=\"   other:filtername=\"prefix\"   other:filterable=\"true\"   />");
		stringBuilder.append("    </rsb:info>");
		// Two repeat settings follow the info block. repeatelementxpath is "/json/items/" and
		// subrepeatelement is "/json/items/acl/"; the second extends the first by the "acl"
		// segment that begins every internalname above. An edit to any one of the three should be
		// checked against the other two.
		stringBuilder.append("     <rsb:set attr=\"repeatelementxpath\" value=\"/json/items/\" />");
		stringBuilder.append("    <rsb:set attr=\"subrepeatelement\" value=\"/json/items/acl/\" />");
		stringBuilder.append("    <!-- Operation definitions -->");
		// The nested rsb:script with method="GET" is this entry's only method block. Of the
		// entries that declare attr columns, every one except sys_extensionColumns has exactly one
		// such block, and each of those blocks is for GET.
		stringBuilder.append("     <rsb:script method=\"GET\">");
		// The call names the op "googlecloudstorageadoSelect" and an out item named "toout", and
		// the push inside it names that same item, so the two names have to change together. All
		// seven column entries that have a GET block call this same op. Those entries therefore
		// differ only in their info block and their rsb:set settings.
		stringBuilder.append("         <rsb:call op=\"googlecloudstorageadoSelect\" out=\"toout\">");
		stringBuilder.append("             <rsb:push item=\"toout\" />");
		stringBuilder.append("         </rsb:call>");
		stringBuilder.append("     </rsb:script>");
		stringBuilder.append(" </rsb:script>");
		// The key is written out here rather than derived from the title "BucketACLs". After
		// upper-casing, getSchema finds this script for "bucketacls.rsd" or "BucketACLs.RSD", but
		// not for "BucketACLs" without the extension.
		tableName = "BUCKETACLS.RSD";
		// The inner table is keyed by name, so putting a second script under a key already in use
		// would replace the first without any error. Every key in this initializer is distinct, so
		// all 23 scripts remain in the table.
		CloudStorage.put(tableName, stringBuilder.toString());
		// Clearing happens here, after the copy has been stored, so the next block begins with an
		// empty buffer. If this line were moved before the put, an empty string would be stored
		// under this key.
		stringBuilder.setLength(0);

		// BucketCORS declares no key column: none of its attr elements sets key="true".
		// BucketLifecycle is the same, while BucketACLs, Buckets, ObjectACLs, Objects and
		// ObjectVersions each mark exactly one key column.
		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		stringBuilder.append("     <rsb:info title=\"BucketCORS\" description=\"Returns information for CORS of a specific bucket.\">");
		// The first four paths here start with "cors/", which matches the last segment of the
		// subrepeatelement path "/json/items/cors/" set after the info block. Bucket, further
		// down, has no path of its own.
		stringBuilder.append("         <attr   name=\"Origin\"           xs:type=\"string\"    other:internalname=\"cors/origin\"           desc=\"The list of Origins eligible to receive CORS response headers.\"                                                                                                                                                                               />");
		stringBuilder.append("         <attr   name=\"Method\"           xs:type=\"string\"    other:internalname=\"cors/method\"           desc=\"The list of HTTP methods on which to include CORS response headers, (GET, OPTIONS, POST, etc).\"                                                                                                                                                />");
		stringBuilder.append("         <attr   name=\"ResponseHeader\"   xs:type=\"string\"    other:internalname=\"cors/responseHeader\"   desc=\"The list of HTTP headers other than the simple response headers to give permission for the user-agent to share across domains.\"                                                                                                                      />");
		// MaxAgeSeconds is the only column in this entry declared as "integer". The other three
		// path columns are strings, including Origin and Method, whose descriptions speak of
		// lists.
		stringBuilder.append("         <attr   name=\"MaxAgeSeconds\"    xs:type=\"integer\"   other:internalname=\"cors/maxAgeSeconds\"    desc=\"The value, in seconds, to return in the Access-Control-Max-Age header used in preflight responses.\"                                                                                                                                                  />");
		// Bucket has no other:internalname. Instead it names other:fieldname "name", together with
		// the = operator, the filter name "prefix" and filterable="true". Its attributes appear in
		// a different order than in BucketACLs. Attribute order carries no meaning in XML, so find
		// attributes by name, not by position, when editing.
		stringBuilder.append("         <attr   name=\"Bucket\"           xs:type=\"string\"                                               desc=\"Name of the bucket.\"                                                                                                              other:supportedoperators=\"=\"   other:fieldname=\"name\"   other:filtername=\"prefix\"   other:filterable=\"true\"   />");
		stringBuilder.append("    </rsb:info>");
		stringBuilder.append("     <rsb:set attr=\"repeatelementxpath\" value=\"/json/items/\" />");
		stringBuilder.append("     <rsb:set attr=\"subrepeatelement\" value=\"/json/items/cors/\" />");
		// mirrorbucket is set to "true" only in this entry and in BucketLifecycle. The other table
		// entries never set it, so whatever reads it sees it only on these two scripts.
		stringBuilder.append("     <rsb:set attr=\"mirrorbucket\" value=\"true\" />");
		stringBuilder.append("     <!-- Operation definitions -->");
		stringBuilder.append("     <rsb:script method=\"GET\">");
		stringBuilder.append("         <rsb:call op=\"googlecloudstorageadoSelect\" out=\"toout\">");
		stringBuilder.append("             <rsb:push item=\"toout\" />");
		stringBuilder.append("         </rsb:call>");
		stringBuilder.append("     </rsb:script>");
		stringBuilder.append(" </rsb:script>");
		tableName = "BUCKETCORS.RSD";
		// Stored under "BUCKETCORS.RSD". As with every entry, the text put here is the full
		// concatenation from the root start tag to its end tag, with the CORS read block identical
		// to the ACL one apart from spacing.
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// BucketLifecycle's columns read paths under "lifecycle/rule/", split between an "action"
		// subpath and a "condition" subpath. Eleven columns come from those paths. A twelfth
		// column, Bucket, reads a top-level path and is the only column with filter attributes.
		stringBuilder.append("     <rsb:info title=\"BucketLifecycle\" description=\"Returns information about lifecycle of a specific bucket.\">");
		// These literals contain \t escapes, so real tab characters end up in the stored script
		// between attributes. XML treats tabs as whitespace just like the spaces around them, so
		// they change the stored text but not the attributes that are declared.
		stringBuilder.append("         <attr   name=\"ActionType\"              xs:type=\"string\"    other:internalname=\"lifecycle/rule/action/type\"                     \t\t\t\t    desc=\"Type of the action. Currently, Delete and SetStorageClass are supported.\"                                                                                                                                                                                                                                                      />");
		stringBuilder.append("         <attr   name=\"ActionStorageClass\"      xs:type=\"string\"    other:internalname=\"lifecycle/rule/action/storageClass\"             \t\t\t\t    desc=\"The new storage class when action.type is SetStorageClass. See lifecycle actions for a table of supported storage class transitions.\"                                                                                                                                                                                           />");
		stringBuilder.append("         <attr   name=\"Age\"                     xs:type=\"integer\"   other:internalname=\"lifecycle/rule/condition/age\"                  \t\t\t\t    desc=\"Age of an object (in days). This condition is satisfied when an object reaches the specified age.\"                                                                                                                                                                                                                             />");
		// Three columns in this entry are typed "date": CreatedBefore, CustomTimeBefore and
		// NoncurrentTimeBefore. The Buckets and Objects entries use "datetime" for their time
		// columns instead. IsLive is the only boolean column in this entry.
		stringBuilder.append("         <attr   name=\"CreatedBefore\"           xs:type=\"date\"      other:internalname=\"lifecycle/rule/condition/createdBefore\"        \t\t\t\t    desc=\"A date in RFC 3339 format with only the date part.\"                                                                                                                                                                                                                                                                                            />");
		stringBuilder.append("         <attr   name=\"IsLive\"                  xs:type=\"boolean\"   other:internalname=\"lifecycle/rule/condition/isLive\"               \t\t\t\t    desc=\"Relevant only for versioned objects. If the value is true, this condition matches the live version of objects; if the value is false, it matches noncurrent versions of objects.\"                                                                                                                                              />");
		stringBuilder.append("         <attr   name=\"MatchesStorageClass\"     xs:type=\"string\"    other:internalname=\"lifecycle/rule/condition/matchesStorageClass\"   \t\t\t\t\tdesc=\"Objects having any of the storage classes specified by this condition will be matched. Values include STANDARD, NEARLINE, COLDLINE, ARCHIVE, MULTI_REGIONAL, REGIONAL, and DURABLE_REDUCED_AVAILABILITY.\"                                                                                                                      />");
		// NumberOfNewerVersions reads the segment "numNewerVersions", another case where column
		// name and path segment differ. The integer columns in this entry are Age,
		// NumberOfNewerVersions, DaysSinceNoncurrentTime and DaysSinceCustomTime.
		stringBuilder.append(" \t\t<attr   name=\"NumberOfNewerVersions\"   xs:type=\"integer\"   other:internalname=\"lifecycle/rule/condition/numNewerVersions\"      \t\t\t\t\tdesc=\"Relevant only for versioned objects. If the value is N, this condition is satisfied when there are at least N versions (including the live version) newer than this version of the object.\"                                                                                                                                    />");
		stringBuilder.append(" \t\t<attr   name=\"CustomTimeBefore\"        xs:type=\"date\"      other:internalname=\"lifecycle/rule/condition/customTimeBefore\"          \t\t\t\tdesc=\"A date in the RFC 3339 format YYYY-MM-DD. This condition is satisfied when the customTime metadata for the object is set to an earlier date than the date used in this lifecycle condition.\"                                                                                                                                    />");
		stringBuilder.append(" \t\t<attr   name=\"NoncurrentTimeBefore\"    xs:type=\"date\"      other:internalname=\"lifecycle/rule/condition/noncurrentTimeBefore\"          \t\t\tdesc=\"Relevant only for versioned objects. A date in the RFC 3339 format YYYY-MM-DD. This condition is satisfied for objects that became noncurrent on a date prior to the one specified in this condition.\"                                                                                                                                    />");
		stringBuilder.append("         <attr   name=\"DaysSinceNoncurrentTime\" xs:type=\"integer\"   other:internalname=\"lifecycle/rule/condition/daysSinceNoncurrentTime\"          \t\tdesc=\"Relevant only for versioned objects. This condition is satisfied when an object has been noncurrent for more than the specified number of days.\"                                                                                                                                    />");
		stringBuilder.append(" \t\t<attr   name=\"DaysSinceCustomTime\"     xs:type=\"integer\"   other:internalname=\"lifecycle/rule/condition/daysSinceCustomTime\"   \t\t\t\t\tdesc=\"Days since the date set in the customTime metadata for the object. This condition is satisfied when the current date and time is at least the specified number of days after the customTime.\"                                                                                                                                    />");
		// Bucket here has both an internalname, "bucket", which lies outside the lifecycle path,
		// and a fieldname, "name". Its filter attributes appear in yet another order than in the
		// CORS entry, but they declare the same = operator, filterable flag and "prefix" filter
		// name.
		stringBuilder.append(" \t\t\t\t<attr   name=\"Bucket\"                  xs:type=\"string\"    other:internalname=\"bucket\"                                        \t\t\t\t    desc=\"Name of the bucket.\"                                                                                                                                                                                        other:fieldname=\"name\"   other:supportedoperators=\"=\"   other:filterable=\"true\"   other:filtername=\"prefix\"   />");
		stringBuilder.append("    </rsb:info>");
		// In this entry the rsb:set elements put mirrorbucket before the two repeat settings,
		// while the CORS entry puts it after them. The value is "true" in both.
		stringBuilder.append("     <rsb:set attr=\"mirrorbucket\" value=\"true\" />");
		stringBuilder.append("     <rsb:set attr=\"repeatelementxpath\" value=\"/json/items/\" />");
		// The sub-repeat path "/json/items/lifecycle/rule/" is two segments deeper than
		// repeatelementxpath. It ends with the same "lifecycle/rule" prefix that every lifecycle
		// column path starts with, so a change to one should be checked against the other.
		stringBuilder.append("     <rsb:set attr=\"subrepeatelement\" value=\"/json/items/lifecycle/rule/\" />");
		stringBuilder.append("     <!-- Operation definitions -->");
		stringBuilder.append("     <rsb:script method=\"GET\">");
		stringBuilder.append("         <rsb:call op=\"googlecloudstorageadoSelect\" out=\"toout\">");
		stringBuilder.append("             <rsb:push item=\"toout\" />");
		stringBuilder.append("         </rsb:call>");
		stringBuilder.append("     </rsb:script>");
		stringBuilder.append(" </rsb:script>");
		tableName = "BUCKETLIFECYCLE.RSD";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// Buckets declares 25 columns. Each one maps to a top-level path such as "location" or a
		// nested path such as "retentionPolicy/isLocked". Unlike the ACL, CORS and lifecycle
		// entries, it sets only repeatelementxpath and no subrepeatelement.
		stringBuilder.append("     <rsb:info title=\"Buckets\" description=\"Returns information for buckets. Buckets are used to store objects, which consist of data and its metadata.\">");
		// Id is the key column. Name, not Id, is the only column with filter attributes: = only,
		// filterable, and the filter name "prefix".
		stringBuilder.append("         <attr   name=\"Id\"                                xs:type=\"string\"     key=\"true\"   other:internalname=\"id\"                                                  desc=\"The ID of the bucket. For buckets, the id and name properties are the same.\"                                                                                                                                                                                                                                                               />");
		stringBuilder.append("         <attr   name=\"Name\"                              xs:type=\"string\"                  other:internalname=\"name\"                                                desc=\"The name of the bucket.\"                                                                                                                                                                                                                         other:supportedoperators=\"=\"   other:filterable=\"true\"   other:filtername=\"prefix\"   />");
		stringBuilder.append("        <attr   name=\"ProjectNumber\"                     xs:type=\"string\"                  other:internalname=\"projectNumber\"                                       desc=\"The project number of the project the bucket belongs to.\"                                                                                                                                                                                                                                                                                  />");
		// MetaGeneration reads "metageneration" in lower case, while the column keeps the capital
		// G, so here the name and the path differ only in case. ProjectNumber and MetaGeneration
		// are both declared as strings.
		stringBuilder.append("         <attr   name=\"MetaGeneration\"                    xs:type=\"string\"                  other:internalname=\"metageneration\"                                      desc=\"The metadata generation of this bucket.\"                                                                                                                                                                                                                                                                                                   />");
		stringBuilder.append("         <attr   name=\"Location\"                          xs:type=\"string\"                  other:internalname=\"location\"                                            desc=\"The location of the bucket. Object data for objects in the bucket resides in physical storage within this region.\"                                                                                                                                                                                                                         />");
		stringBuilder.append("         <attr   name=\"StorageClass\"                      xs:type=\"string\"                  other:internalname=\"storageClass\"                                        desc=\"The bucket's default storage class, used whenever no storageClass is specified for a newly-created object.\"                                                                                                                                                                                                                                />");
		stringBuilder.append("         <attr   name=\"ETag\"                              xs:type=\"string\"                  other:internalname=\"etag\"                                                desc=\"HTTP 1.1 Entity tag for the bucket.\"                                                                                                                                                                                                                                                                                                       />");
		stringBuilder.append("         <attr   name=\"DefaultEventBasedHold\"             xs:type=\"boolean\"                 other:internalname=\"defaultEventBasedHold\"                               desc=\"Whether or not to automatically apply an eventBasedHold to new objects added to the bucket.\"                                                                                                                                                                                                                                               />");
		// TimeCreated and Updated are typed "datetime", and RetentionPolicyEffectiveTime is the
		// only other datetime column in this entry. These are the only three time columns declared
		// here.
		stringBuilder.append("         <attr   name=\"TimeCreated\"                       xs:type=\"datetime\"                other:internalname=\"timeCreated\"                                         desc=\"The creation time of the bucket in RFC 3339 format.\"                                                                                                                                                                                                                                                                                       />");
		stringBuilder.append("         <attr   name=\"Updated\"                           xs:type=\"datetime\"                other:internalname=\"updated\"                                             desc=\"The modification time of the bucket in RFC 3339 format.\"                                                                                                                                                                                                                                                                                   />");
		// Nested paths such as "iamConfiguration/bucketPolicyOnly/enabled" put one field of a
		// sub-object into a single column. The column names drop or keep segments of the path case
		// by case, so each name is set by hand and cannot be rebuilt from its path.
		stringBuilder.append("         <attr   name=\"BucketPolicyOnlyEnabled\"           xs:type=\"boolean\"                 other:internalname=\"iamConfiguration/bucketPolicyOnly/enabled\"           desc=\"Whether or not the bucket uses uniform bucket-level access. If set, access checks only use bucket-level IAM policies or above.\"                                                                                                                                                                                                            />");
		// UniformBucketLevelAccessEnabled and BucketPolicyOnlyEnabled carry the same description
		// text but read different paths, one under uniformBucketLevelAccess and one under
		// bucketPolicyOnly.
		stringBuilder.append("         <attr   name=\"UniformBucketLevelAccessEnabled\"   xs:type=\"string\"                  other:internalname=\"iamConfiguration/uniformBucketLevelAccess/enabled\"   desc=\"Whether or not the bucket uses uniform bucket-level access. If set, access checks only use bucket-level IAM policies or above.\"                                                                                                                                                                                                            />");
		stringBuilder.append("         <attr   name=\"LocationType\"                      xs:type=\"string\"                  other:internalname=\"locationType\"                                        desc=\"The type of location that the bucket resides in, as determined by the location property.\"                                                                                                                                                                                                                                                  />");
		stringBuilder.append("         <attr   name=\"RetentionPolicyPeriod\"             xs:type=\"string\"                  other:internalname=\"retentionPolicy/retentionPeriod\"                     desc=\"The period of time, in seconds, that objects in the bucket must be retained and cannot be deleted, overwritten, or made noncurrent. The value must be greater than 0 seconds and less than 3,155,760,000 seconds.\"                                                                                                                         />");
		stringBuilder.append("         <attr   name=\"RetentionPolicyEffectiveTime\"      xs:type=\"datetime\"                other:internalname=\"retentionPolicy/effectiveTime\"                       desc=\"The time from which the retentionPolicy was effective, in RFC 3339 format.\"                                                                                                                                                                                                                                                                />");
		stringBuilder.append("         <attr   name=\"RetentionPolicyIsLocked\"           xs:type=\"boolean\"                 other:internalname=\"retentionPolicy/isLocked\"                            desc=\"Whether or not the retentionPolicy is locked. If true, the retentionPolicy cannot be removed and the retention period cannot be reduced.\"                                                                                                                                                                                                  />");
		stringBuilder.append("         <attr   name=\"EncryptionDefaultKmsKeyName\"       xs:type=\"string\"                  other:internalname=\"encryption/defaultKmsKeyName\"                        desc=\"A Cloud KMS key that will be used to encrypt objects inserted into this bucket, if no encryption method is specified.\"                                                                                                                                                                                                                     />");
		// OwnerEntity and OwnerEntityId read under "owner/". The Objects and ObjectVersions
		// entries declare columns with the same names and paths.
		stringBuilder.append("         <attr   name=\"OwnerEntity\"                       xs:type=\"string\"                  other:internalname=\"owner/entity\"                                        desc=\"The entity, in the form project-owner-projectId.\"                                                                                                                                                                                                                                                                                         />");
		stringBuilder.append("         <attr   name=\"OwnerEntityId\"                     xs:type=\"string\"                  other:internalname=\"owner/entityId\"                                      desc=\"The ID for the entity.\"                                                                                                                                                                                                                                                                                                                   />");
		stringBuilder.append("         <attr   name=\"WebsiteMainPageSuffix\"             xs:type=\"string\"                  other:internalname=\"website/mainPageSuffix\"                              desc=\"If the requested object path is missing, the service will ensure the path has a trailing '/', append this suffix, and attempt to retrieve the resulting object. This allows the creation of index.html objects to represent directory pages.\"                                                                                             />");
		stringBuilder.append("         <attr   name=\"WebsiteNotFoundPage\"               xs:type=\"string\"                  other:internalname=\"website/notFoundPage\"                                desc=\"If the requested object path is missing, and any mainPageSuffix object is missing, if applicable, the service will return the named object from this bucket as the content for a 404 Not Found result.\"                                                                                                                                   />");
		// LogBucket and LogObjectPrefix read under "logging/", even though their names start with
		// Log. VersioningEnabled and BillingRequesterPays read one level under "versioning/" and
		// "billing/".
		stringBuilder.append("         <attr   name=\"LogBucket\"                         xs:type=\"string\"                  other:internalname=\"logging/logBucket\"                                   desc=\"The destination bucket where the current bucket's logs should be placed.\"                                                                                                                                                                                                                                                                 />");
		stringBuilder.append("         <attr   name=\"LogObjectPrefix\"                   xs:type=\"string\"                  other:internalname=\"logging/logObjectPrefix\"                             desc=\"A prefix for log object names. The default prefix is the bucket name.\"                                                                                                                                                                                                                                                                    />");
		stringBuilder.append("         <attr   name=\"VersioningEnabled\"                 xs:type=\"boolean\"                 other:internalname=\"versioning/enabled\"                                  desc=\"While set to true, versioning is fully enabled for this bucket.\"                                                                                                                                                                                                                                                                          />");
		stringBuilder.append("         <attr   name=\"BillingRequesterPays\"              xs:type=\"boolean\"                 other:internalname=\"billing/requesterPays\"                               desc=\"When set to true, Requester Pays is enabled for this bucket.\"                                                                                                                                                                                                                                                                             />");
		stringBuilder.append("     </rsb:info>");
		// Only repeatelementxpath is set, with the same "/json/items/" value used by every table
		// entry. The Objects and ObjectVersions entries follow the same single-setting pattern.
		stringBuilder.append("     <rsb:set attr=\"repeatelementxpath\" value=\"/json/items/\" />");
		stringBuilder.append("     <!-- Operation definitions -->");
		stringBuilder.append("     <rsb:script method=\"GET\">");
		stringBuilder.append("         <rsb:call op=\"googlecloudstorageadoSelect\" out=\"toout\">");
		stringBuilder.append("             <rsb:push item=\"toout\" />");
		stringBuilder.append("         </rsb:call>");
		stringBuilder.append("     </rsb:script>");
		stringBuilder.append(" </rsb:script>");
		tableName = "BUCKETS.RSD";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// ObjectACLs repeats the BucketACLs column list line for line, adds an Object column, and
		// uses the same "/json/items/acl/" sub-repeat path. The two lists can therefore be
		// compared line by line when either one changes.
		stringBuilder.append("     <rsb:info title=\"ObjectACLs\" description=\"Returns information for ACLs of a specific object.\">");
		stringBuilder.append("         <attr   name=\"Id\"                  key=\"true\"   xs:type=\"string\"   other:internalname=\"acl/id\"                          desc=\"The ID of the access-control entry.\"                                                                                                               />");
		stringBuilder.append("        <attr   name=\"Entity\"                           xs:type=\"string\"   other:internalname=\"acl/entity\"                      desc=\"The entity holding the permission.\"                                                                                                                />");
		stringBuilder.append("        <attr   name=\"Role\"                             xs:type=\"string\"   other:internalname=\"acl/role\"                        desc=\"The access permission for the entity.\"                                                                                                             />");
		stringBuilder.append("        <attr   name=\"Email\"                            xs:type=\"string\"   other:internalname=\"acl/email\"                       desc=\"The email address associated with the entity, if any.\"                                                                                             />");
		stringBuilder.append("        <attr   name=\"EntityId\"                         xs:type=\"string\"   other:internalname=\"acl/entityId\"                    desc=\"The ID for the entity, if any.\"                                                                                                                    />");
		stringBuilder.append("        <attr   name=\"Domain\"                           xs:type=\"string\"   other:internalname=\"acl/domain\"                      desc=\"The domain associated with the entity, if any.\"                                                                                                    />");
		stringBuilder.append("        <attr   name=\"ProjectTeamNumber\"                xs:type=\"string\"   other:internalname=\"acl/projectTeam/projectNumber\"   desc=\"The project number.\"                                                                                                                               />");
		stringBuilder.append("        <attr   name=\"ProjectTeamType\"                  xs:type=\"string\"   other:internalname=\"acl/projectTeam/team\"            desc=\"The team type.\"                                                                                                                                    />");
		stringBuilder.append("        <attr   name=\"ETag\"                             xs:type=\"string\"   other:internalname=\"acl/etag\"                        desc=\"HTTP 1.1 Entity tag for the access-control entry.\"                                                                                                 />");
		// Here Bucket's filter name is "bucket", and Object on the next line takes "prefix". In
		// BucketACLs, by contrast, the Bucket column itself takes "prefix". Both columns here
		// accept only =. So for Bucket = 'b' AND Object = 'o', these declarations pair 'b' with
		// filter name bucket and 'o' with prefix.
		stringBuilder.append("        <attr   name=\"Bucket\"                           xs:type=\"string\"   other:internalname=\"acl/bucket\"                      desc=\"The name of the bucket.\"                                 other:supportedoperators=\"=\"        other:filtername=\"bucket\"   other:filterable=\"true\"   />");
		stringBuilder.append("        <attr   name=\"Object\"                           xs:type=\"string\"   other:internalname=\"acl/object\"                      desc=\"The name of the object.\"                                 other:supportedoperators=\"=\"   other:filtername=\"prefix\"   other:filterable=\"true\"   />");
		stringBuilder.append("    </rsb:info>");
		stringBuilder.append("    <rsb:set attr=\"repeatelementxpath\" value=\"/json/items/\" />");
		stringBuilder.append("    <rsb:set attr=\"subrepeatelement\" value=\"/json/items/acl/\" />");
		stringBuilder.append("    <!-- Operation definitions -->");
		stringBuilder.append("    <rsb:script method=\"GET\">");
		stringBuilder.append("         <rsb:call op=\"googlecloudstorageadoSelect\" out=\"toout\">");
		stringBuilder.append("             <rsb:push item=\"toout\" />");
		stringBuilder.append("         </rsb:call>");
		stringBuilder.append("     </rsb:script>");
		stringBuilder.append(" </rsb:script>");
		tableName = "OBJECTACLS.RSD";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// Objects declares 30 columns taken from top-level and nested paths of each item. Id is
		// the key column, and only repeatelementxpath is set.
		stringBuilder.append("     <rsb:info title=\"Objects\" description=\"Returns information for objects inside a specific bucket.\">");
		stringBuilder.append("         <attr   name=\"Id\"                            xs:type=\"string\"     key=\"true\"   other:internalname=\"id\"                                       desc=\"The ID of the object, including the bucket name, object name, and generation number.\"                                                                                                                                                                                                                                                                                                        />");
		// Name and Bucket are the only two filterable columns in this entry, and both are limited
		// to =. Only Name declares a filter name ("prefix"); Bucket declares none.
		stringBuilder.append("         <attr   name=\"Name\"                          xs:type=\"string\"                  other:internalname=\"name\"                                     desc=\"The name of the object. Required if not specified by URL parameter.\"                                                                                                                                                                                                                                    other:supportedoperators=\"=\"   other:filterable=\"true\"   other:filtername=\"prefix\"   />");
		stringBuilder.append("         <attr   name=\"Bucket\"                        xs:type=\"string\"                  other:internalname=\"bucket\"                                   desc=\"The name of the bucket containing this object.\"                                                                                                                                                                                                                                                         other:supportedoperators=\"=\"   other:filterable=\"true\"                               />");
		// Generation, MetaGeneration and, further down, Size are declared as strings.
		// ComponentCount is the only integer column in this entry.
		stringBuilder.append("         <attr   name=\"Generation\"                    xs:type=\"string\"                  other:internalname=\"generation\"                               desc=\"The content generation of this object. Used for object versioning.\"                                                                                                                                                                                                                                                                                                                          />");
		stringBuilder.append("         <attr   name=\"MetaGeneration\"                xs:type=\"string\"                  other:internalname=\"metageneration\"                           desc=\"The version of the metadata for this object at this generation. Used for preconditions and for detecting changes in metadata. A metageneration number is only meaningful in the context of a particular generation of a particular object.\"                                                                                                                                                  />");
		stringBuilder.append("         <attr   name=\"ContentType\"                   xs:type=\"string\"                  other:internalname=\"contentType\"                              desc=\"Content-Type of the object data. If an object is stored without a Content-Type, it is served as application/octet-stream.\"                                                                                                                                                                                                                                                                   />");
		stringBuilder.append("         <attr   name=\"TimeCreated\"                   xs:type=\"datetime\"                other:internalname=\"timeCreated\"                              desc=\"The creation time of the object in RFC 3339 format.\"                                                                                                                                                                                                                                                                                                                                         />");
		stringBuilder.append("         <attr   name=\"Updated\"                       xs:type=\"datetime\"                other:internalname=\"updated\"                                  desc=\"The modification time of the object metadata in RFC 3339 format.\"                                                                                                                                                                                                                                                                                                                            />");
		// TimeDeleted, RetentionExpirationTime and TimeStorageClassUpdated join TimeCreated,
		// Updated and CustomTime as the datetime columns of this entry, and TemporaryHold and
		// EventBasedHold are its only booleans.
		stringBuilder.append("         <attr   name=\"TimeDeleted\"                   xs:type=\"datetime\"                other:internalname=\"timeDeleted\"                              desc=\"The deletion time of the object in RFC 3339 format. Returned if and only if this version of the object is no longer a live version, but remains in the bucket as a noncurrent version.\"                                                                                                                                                                                                      />");
		stringBuilder.append("         <attr   name=\"TemporaryHold\"                 xs:type=\"boolean\"                 other:internalname=\"temporaryHold\"                            desc=\"Whether or not the object is subject to a temporary hold.\"                                                                                                                                                                                                                                                                                                                                   />");
		stringBuilder.append("         <attr   name=\"EventBasedHold\"                xs:type=\"boolean\"                 other:internalname=\"eventBasedHold\"                           desc=\"Whether or not the object is subject to an event-based hold.\"                                                                                                                                                                                                                                                                                                                                />");
		stringBuilder.append("         <attr   name=\"RetentionExpirationTime\"       xs:type=\"datetime\"                other:internalname=\"retentionExpirationTime\"                  desc=\"The earliest time that the object can be deleted, based on a bucket's retention policy, in RFC 3339 format.\"                                                                                                                                                                                                                                                                                 />");
		stringBuilder.append("         <attr   name=\"StorageClass\"                  xs:type=\"string\"                  other:internalname=\"storageClass\"                             desc=\"Storage class of the object.\"                                                                                                                                                                                                                                                                                                                                                                />");
		stringBuilder.append("         <attr   name=\"TimeStorageClassUpdated\"       xs:type=\"datetime\"                other:internalname=\"timeStorageClassUpdated\"                  desc=\"The time at which the object's storage class was last changed. When the object is initially created, it will be set to timeCreated.\"                                                                                                                                                                                                                                                         />");
		stringBuilder.append("         <attr   name=\"Size\"                          xs:type=\"string\"                  other:internalname=\"size\"                                     desc=\"Content-Length of the data in bytes.\"                                                                                                                                                                                                                                                                                                                                                        />");
		stringBuilder.append("         <attr   name=\"Md5Hash\"                       xs:type=\"string\"                  other:internalname=\"md5Hash\"                                  desc=\"MD5 hash of the data; encoded using base64. For more information about using the MD5 hash, see Hashes and ETags: Best Practices.\"                                                                                                                                                                                                                                                            />");
		stringBuilder.append("         <attr   name=\"MediaLink\"                     xs:type=\"string\"                  other:internalname=\"mediaLink\"                                desc=\"Media download link.\"                                                                                                                                                                                                                                                                                                                                                                        />");
		stringBuilder.append("         <attr   name=\"ContentEncoding\"               xs:type=\"string\"                  other:internalname=\"contentEncoding\"                          desc=\"Content-Encoding of the object data.\"                                                                                                                                                                                                                                                                                                                                                                                  />");
		stringBuilder.append("         <attr   name=\"ContentDisposition\"            xs:type=\"string\"                  other:internalname=\"contentDisposition\"                       desc=\"Content-Disposition of the object data.\"                                                                                                                                                                                                                                                                                                                                                     />");
		stringBuilder.append("         <attr   name=\"ContentLanguage\"               xs:type=\"string\"                  other:internalname=\"contentLanguage\"                          desc=\"Content-Language of the object data.\"                                                                                                                                                                                                                                                                                                                                                        />");
		stringBuilder.append("         <attr   name=\"CacheControl\"                  xs:type=\"string\"                  other:internalname=\"cacheControl\"                             desc=\"Cache-Control directive for the object data. If omitted, and the object is accessible to all anonymous users, the default will be public, max-age=3600.\"                                                                                                                                                                                                                                     />");
		stringBuilder.append("         <attr   name=\"OwnerEntity\"                   xs:type=\"string\"                  other:internalname=\"owner/entity\"                             desc=\"The entity, in the form user-emailAddress.\"                                                                                                                                                                                                                                                                                                                                                  />");
		stringBuilder.append("         <attr   name=\"OwnerEntityId\"                 xs:type=\"string\"                  other:internalname=\"owner/entityId\"                           desc=\"The ID for the entity.\"                                                                                                                                                                                                                                                                                                                                                                      />");
		stringBuilder.append("         <attr   name=\"Crc32c\"                        xs:type=\"string\"                  other:internalname=\"crc32c\"                                   desc=\"CRC32c checksum, as described in RFC 4960, Appendix B; encoded using base64 in big-endian byte order. For more information about using the CRC32c checksum, see Hashes and ETags: Best Practices.\"                                                                                                                                                                                           />");
		stringBuilder.append("         <attr   name=\"ComponentCount\"                xs:type=\"integer\"                 other:internalname=\"componentCount\"                           desc=\"Number of underlying components that make up a composite object. Components are accumulated by compose operations, counting 1 for each non-composite source object and componentCount for each composite source object. Note: componentCount is included in the metadata for composite objects only.\"                                                                                        />");
		// This entry spells the column "Etag", while Buckets and both ACL entries spell it "ETag".
		// Column names are literal strings here, so each entry's spelling has to be kept as it is
		// when editing.
		stringBuilder.append("         <attr   name=\"Etag\"                          xs:type=\"string\"                  other:internalname=\"etag\"                                     desc=\"HTTP 1.1 Entity tag for the object.\"                                                                                                                                                                                                                                                                                                                                                         />");
		// The two customer encryption columns read under "customerEncryption/", while KmsKeyName
		// reads the top-level path "kmsKeyName".
		stringBuilder.append("         <attr   name=\"CustomerEncryptionAlgorithm\"   xs:type=\"string\"                  other:internalname=\"customerEncryption/encryptionAlgorithm\"   desc=\"The encryption algorithm.\"                                                                                                                                                                                                                                                                                                                                                                   />");
		stringBuilder.append("         <attr   name=\"CustomerEncryptionKeySha256\"   xs:type=\"string\"                  other:internalname=\"customerEncryption/keySha256\"             desc=\"SHA256 hash value of the encryption key.\"                                                                                                                                                                                                                                                                                                                                                    />");
		stringBuilder.append("         <attr   name=\"KmsKeyName\"                    xs:type=\"string\"                  other:internalname=\"kmsKeyName\"                               desc=\"Cloud KMS Key used to encrypt this object, if the object is encrypted by such a key.\"                                                                                                                                                                                                                                                                                                          />");
		stringBuilder.append(" \t\t<attr   name=\"CustomTime\"                    xs:type=\"datetime\"                other:internalname=\"customTime\"                               desc=\"CA user-specified timestamp for the object in RFC 3339 format.\"                                                                                                                                                                                                                                                                                                                              />");
		stringBuilder.append("    </rsb:info>");
		stringBuilder.append("     <rsb:set attr=\"repeatelementxpath\" value=\"/json/items/\" />");
		stringBuilder.append("     <!-- Operation definitions -->");
		stringBuilder.append("     <rsb:script method=\"GET\">");
		stringBuilder.append("         <rsb:call op=\"googlecloudstorageadoSelect\" out=\"toout\">");
		stringBuilder.append("             <rsb:push item=\"toout\" />");
		stringBuilder.append("         </rsb:call>");
		stringBuilder.append("     </rsb:script>");
		stringBuilder.append(" </rsb:script>");
		tableName = "OBJECTS.RSD";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// ObjectVersions repeats the Objects column list: all 30 columns, with the same paths and
		// types. It moves key="true" from Id to Name, so Id here carries no key attribute.
		stringBuilder.append("     <rsb:info title=\"ObjectVersions\" description=\"Returns information for object versions inside a specific bucket.\">");
		stringBuilder.append("         <attr   name=\"Id\"                            xs:type=\"string\"     other:internalname=\"id\"                                       desc=\"The ID of the object, including the bucket name, object name, and generation number.\"                                                                                                                                                                                                                                                                                         />");
		// Name has key="true" at the end of its attribute list, next to its filter attributes.
		// Unlike in Objects, Name declares no filtername here.
		stringBuilder.append("         <attr   name=\"Name\"                          xs:type=\"string\"     other:internalname=\"name\"                                     desc=\"The name of the object. Required if not specified by URL parameter.\"                                                                                                                                                                                                                                    other:supportedoperators=\"=\"   other:filterable=\"true\"   key=\"true\"   />");
		// Bucket keeps the same = operator and filterable flag as in Objects, and here too it
		// declares no filter name.
		stringBuilder.append("         <attr   name=\"Bucket\"                        xs:type=\"string\"     other:internalname=\"bucket\"                                   desc=\"The name of the bucket containing this object.\"                                                                                                                                                                                                                                                         other:supportedoperators=\"=\"   other:filterable=\"true\"                />");
		stringBuilder.append("         <attr   name=\"Generation\"                    xs:type=\"string\"     other:internalname=\"generation\"                               desc=\"The content generation of this object. Used for object versioning.\"                                                                                                                                                                                                                                                                                                           />");
		stringBuilder.append("        <attr   name=\"MetaGeneration\"                xs:type=\"string\"     other:internalname=\"metageneration\"                           desc=\"The version of the metadata for this object at this generation. Used for preconditions and for detecting changes in metadata. A metageneration number is only meaningful in the context of a particular generation of a particular object.\"                                                                                                                                   />");
		stringBuilder.append("         <attr   name=\"ContentType\"                   xs:type=\"string\"     other:internalname=\"contentType\"                              desc=\"Content-Type of the object data. If an object is stored without a Content-Type, it is served as application/octet-stream.\"                                                                                                                                                                                                                                                    />");
		stringBuilder.append("         <attr   name=\"TimeCreated\"                   xs:type=\"datetime\"   other:internalname=\"timeCreated\"                              desc=\"The creation time of the object in RFC 3339 format.\"                                                                                                                                                                                                                                                                                                                          />");
		stringBuilder.append("         <attr   name=\"Updated\"                       xs:type=\"datetime\"   other:internalname=\"updated\"                                  desc=\"The modification time of the object metadata in RFC 3339 format.\"                                                                                                                                                                                                                                                                                                             />");
		stringBuilder.append("         <attr   name=\"TimeDeleted\"                   xs:type=\"datetime\"   other:internalname=\"timeDeleted\"                              desc=\"The deletion time of the object in RFC 3339 format. Returned if and only if this version of the object is no longer a live version, but remains in the bucket as a noncurrent version.\"                                                                                                                                                                                       />");
		stringBuilder.append("         <attr   name=\"TemporaryHold\"                 xs:type=\"boolean\"    other:internalname=\"temporaryHold\"                            desc=\"Whether or not the object is subject to a temporary hold.\"                                                                                                                                                                                                                                                                                                                    />");
		stringBuilder.append("         <attr   name=\"EventBasedHold\"                xs:type=\"boolean\"    other:internalname=\"eventBasedHold\"                           desc=\"Whether or not the object is subject to an event-based hold.\"                                                                                                                                                                                                                                                                                                                 />");
		stringBuilder.append("         <attr   name=\"RetentionExpirationTime\"       xs:type=\"datetime\"   other:internalname=\"retentionExpirationTime\"                  desc=\"The earliest time that the object can be deleted, based on a bucket's retention policy, in RFC 3339 format.\"                                                                                                                                                                                                                                                                  />");
		stringBuilder.append("         <attr   name=\"StorageClass\"                  xs:type=\"string\"     other:internalname=\"storageClass\"                             desc=\"Storage class of the object.\"                                                                                                                                                                                                                                                                                                                                                 />");
		stringBuilder.append("         <attr   name=\"TimeStorageClassUpdated\"       xs:type=\"datetime\"   other:internalname=\"timeStorageClassUpdated\"                  desc=\"The time at which the object's storage class was last changed. When the object is initially created, it will be set to timeCreated.\"                                                                                                                                                                                                                                          />");
		stringBuilder.append("         <attr   name=\"Size\"                          xs:type=\"string\"     other:internalname=\"size\"                                     desc=\"Content-Length of the data in bytes.\"                                                                                                                                                                                                                                                                                                                                         />");
		stringBuilder.append("         <attr   name=\"Md5Hash\"                       xs:type=\"string\"     other:internalname=\"md5Hash\"                                  desc=\"MD5 hash of the data; encoded using base64. For more information about using the MD5 hash, see Hashes and ETags: Best Practices.\"                                                                                                                                                                                                                                             />");
		stringBuilder.append("         <attr   name=\"MediaLink\"                     xs:type=\"string\"     other:internalname=\"mediaLink\"                                desc=\"Media download link.\"                                                                                                                                                                                                                                                                                                                                                         />");
		stringBuilder.append("         <attr   name=\"ContentEncoding\"               xs:type=\"string\"     other:internalname=\"contentEncoding\"                          desc=\"Content-Encoding of the object data.\"                                                                                                                                                                                                                                                                                                                                         />");
		stringBuilder.append("         <attr   name=\"ContentDisposition\"            xs:type=\"string\"     other:internalname=\"contentDisposition\"                       desc=\"Content-Disposition of the object data.\"                                                                                                                                                                                                                                                                                                                                      />");
		stringBuilder.append("         <attr   name=\"ContentLanguage\"               xs:type=\"string\"     other:internalname=\"contentLanguage\"                          desc=\"Content-Language of the object data.\"                                                                                                                                                                                                                                                                                                                                         />");
		stringBuilder.append("         <attr   name=\"CacheControl\"                  xs:type=\"string\"     other:internalname=\"cacheControl\"                             desc=\"Cache-Control directive for the object data. If omitted, and the object is accessible to all anonymous users, the default will be public, max-age=3600.\"                                                                                                                                                                                                                      />");
		stringBuilder.append("         <attr   name=\"OwnerEntity\"                   xs:type=\"string\"     other:internalname=\"owner/entity\"                             desc=\"The entity, in the form user-emailAddress.\"                                                                                                                                                                                                                                                                                                                                   />");
		stringBuilder.append("         <attr   name=\"OwnerEntityId\"                 xs:type=\"string\"     other:internalname=\"owner/entityId\"                           desc=\"The ID for the entity.\"                                                                                                                                                                                                                                                                                                                                                       />");
		stringBuilder.append("         <attr   name=\"Crc32c\"                        xs:type=\"string\"     other:internalname=\"crc32c\"                                   desc=\"CRC32c checksum, as described in RFC 4960, Appendix B; encoded using base64 in big-endian byte order. For more information about using the CRC32c checksum, see Hashes and ETags: Best Practices.\"                                                                                                                                                                            />");
		stringBuilder.append("         <attr   name=\"ComponentCount\"                xs:type=\"integer\"    other:internalname=\"componentCount\"                           desc=\"Number of underlying components that make up a composite object. Components are accumulated by compose operations, counting 1 for each non-composite source object and componentCount for each composite source object. Note: componentCount is included in the metadata for composite objects only.\"                                                                         />");
		stringBuilder.append("         <attr   name=\"Etag\"                          xs:type=\"string\"     other:internalname=\"etag\"                                     desc=\"HTTP 1.1 Entity tag for the object.\"                                                                                                                                                                                                                                                                                                                                          />");
		stringBuilder.append("         <attr   name=\"CustomerEncryptionAlgorithm\"   xs:type=\"string\"     other:internalname=\"customerEncryption/encryptionAlgorithm\"   desc=\"The encryption algorithm.\"                                                                                                                                                                                                                                                                                                                                                    />");
		stringBuilder.append("         <attr   name=\"CustomerEncryptionKeySha256\"   xs:type=\"string\"     other:internalname=\"customerEncryption/keySha256\"             desc=\"SHA256 hash value of the encryption key.\"                                                                                                                                                                                                                                                                                                                                     />");
		stringBuilder.append("         <attr   name=\"KmsKeyName\"                    xs:type=\"string\"     other:internalname=\"kmsKeyName\"                               desc=\"Cloud KMS Key used to encrypt this object, if the object is encrypted by such a key.\"                                                                                                                                                                                                                                                                                         />");
		stringBuilder.append(" \t\t<attr   name=\"CustomTime\"                    xs:type=\"datetime\"   other:internalname=\"customTime\"                               desc=\"CA user-specified timestamp for the object in RFC 3339 format.\"                                                                                                                                                                                                                                                                                                               />");
		stringBuilder.append("    </rsb:info>");
		stringBuilder.append("     <rsb:set attr=\"repeatelementxpath\" value=\"/json/items/\" />");
		stringBuilder.append("     <!-- Operation definitions -->");
		stringBuilder.append("    <rsb:script method=\"GET\">");
		stringBuilder.append("         <rsb:call op=\"googlecloudstorageadoSelect\" out=\"toout\">");
		stringBuilder.append("             <rsb:push item=\"toout\" />");
		stringBuilder.append("         </rsb:call>");
		stringBuilder.append("     </rsb:script>");
		stringBuilder.append(" </rsb:script>");
		tableName = "OBJECTVERSIONS.RSD";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// Sys_Connect declares an empty info block and no GET block. It pushes the op
		// "googlecloudstorageadoTestConnection" directly, which makes it the only .RSD entry whose
		// body is a single push rather than a call with a nested push.
		stringBuilder.append("     <rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\">");
		stringBuilder.append("     </rsb:info>");
		stringBuilder.append("     <rsb:push op=\"googlecloudstorageadoTestConnection\" />");
		stringBuilder.append(" </rsb:script>");
		tableName = "SYS_CONNECT.RSD";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// Procedure entries declare input and output elements inside rsb:info instead of attr
		// elements. In this entry each input has a name, a desc, an xs:type and a required flag,
		// and each output carries only a name and a desc. CopyObject requires three inputs and has
		// one optional fourth.
		stringBuilder.append("     <rsb:info title=\"CopyObject\" description=\"Copies an object from one bucket to another.\">");
		stringBuilder.append("         <input  name=\"BucketSource\"        desc=\"Bucket name where the object to be copied is located.\"                                    xs:type=\"string\"   required=\"true\"    />");
		stringBuilder.append("         <input  name=\"ObjectSource\"        desc=\"Object name of the object that will be copied.\"                                           xs:type=\"string\"   required=\"true\"    />");
		stringBuilder.append("         <input  name=\"BucketDestination\"   desc=\"Bucket name where the object will be copied to.\"                                          xs:type=\"string\"   required=\"true\"    />");
		// ObjectDestination is the only input marked required="false" in this entry. According to
		// its description, leaving it out keeps the source object's name.
		stringBuilder.append("         <input  name=\"ObjectDestination\"   desc=\"New name of the object in the new bucket. If not specified, the name will be the same.\"   xs:type=\"string\"   required=\"false\"   />");
		stringBuilder.append("         <output name=\"Success\"             desc=\"Indicator if the stored procedure was successful or not.\"                                                                       />");
		stringBuilder.append("     </rsb:info>");
		// Every procedure that calls "googlecloudstorageadoExecuteOperation" sets operationName
		// before the call, to a value equal to its own title. Outside the info block, that value
		// is the only thing that differs among those eight entries.
		stringBuilder.append("     <rsb:set attr=\"operationName\" value=\"CopyObject\" />");
		// This call and push pair uses the same "toout" naming as the table entries, so the rule
		// that the out name and the push item match holds here too.
		stringBuilder.append("     <rsb:call op=\"googlecloudstorageadoExecuteOperation\" out=\"toout\">");
		stringBuilder.append("         <rsb:push item=\"toout\" />");
		stringBuilder.append("     </rsb:call>");
		stringBuilder.append(" </rsb:script>");
		tableName = "COPYOBJECT.RSB";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// CreateBucket has one required input, Name, and two optional inputs that list their
		// allowed words as a comma-separated Values string. It is the only procedure that returns
		// an Id output alongside Success.
		stringBuilder.append("  <rsb:info title=\"CreateBucket\" description=\"Creates a bucket. The authenticated user must have the storage.buckets.create IAM permission to use this StoredProcedure.\">");
		stringBuilder.append("    <input   name=\"Name\"                         desc=\"The name of the new bucket\"                                                      xs:type=\"string\"        required=\"true\"             />");
		stringBuilder.append("    <input   name=\"PredefinedAcl\"                desc=\"Apply a predefined set of access controls to this bucket.\"                       xs:type=\"string\"                            Values=\"authenticatedRead,private,projectPrivate,publicRead,publicReadWrite\"        />");
		stringBuilder.append("    <input   name=\"PredefinedDefaultObjectAcl\"   desc=\"Apply a predefined set of default object access controls to this bucket.\"        xs:type=\"string\"                            Values=\"authenticatedRead,bucketOwnerFullControl,bucketOwnerRead,private,projectPrivate,publicRead\"        />");
		stringBuilder.append("    <output  name=\"Success\"                      desc=\"Indicator if the stored procedure was successful or not.\"                                                                                                                                                                                                                                    />");
		stringBuilder.append("    <output  name=\"Id\"                           desc=\"The id of the created bucket.\"                                                                                                                                                                                                                                    />");
		stringBuilder.append("  </rsb:info>");
		stringBuilder.append("  <rsb:set attr=\"operationName\" value=\"CreateBucket\" />");
		stringBuilder.append("  <rsb:call op=\"googlecloudstorageadoExecuteOperation\" out=\"toout\">");
		stringBuilder.append("    <rsb:push item=\"toout\" />");
		stringBuilder.append("  </rsb:call>");
		stringBuilder.append("</rsb:script>");
		tableName = "CREATEBUCKET.RSB";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

		// DeleteObject names its inputs BucketSource and ObjectSource, the same names CopyObject
		// and MoveObject use for their source side. Both are required here.
		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		stringBuilder.append("   <rsb:info title=\"DeleteObject\" description=\"Deletes an object from a bucket.\">");
		stringBuilder.append("     <input   name=\"BucketSource\"               xs:type=\"string\"   desc=\"Bucket name where the object to be deleted is located.\"                                                                                                                                                                                                 required=\"true\"   />");
		stringBuilder.append("     <input   name=\"ObjectSource\"               xs:type=\"string\"   desc=\"Object name of the object that will be deleted.\"                                                                                                                                                                                                        required=\"true\"   />");
		// Generation and the four If preconditions are typed "long" and carry no required
		// attribute, so each can be left out. The IfGenerationMatch description gives 0 a meaning
		// of its own, so a caller who wants that case must pass 0 rather than omit the input.
		stringBuilder.append("     <input   name=\"Generation\"                 xs:type=\"long\"     desc=\"If present, permanently deletes a specific revision of this object (as opposed to the latest version, the default).\"                                                                                                                                                      />");
		stringBuilder.append("     <input   name=\"IfGenerationMatch\"          xs:type=\"long\"     desc=\"Makes the operation conditional on whether the object's current generation matches the given value. Setting to 0 makes the operation succeed only if there are no live versions of the object.\"                                                                           />");
		stringBuilder.append("     <input   name=\"IfGenerationNotMatch\"       xs:type=\"long\"     desc=\"Makes the operation conditional on whether the object's current generation does not match the given value. If no live object exists, the precondition fails. Setting to 0 makes the operation succeed only if there is a live version of the object.\"                     />");
		stringBuilder.append("     <input   name=\"IfMetagenerationMatch\"      xs:type=\"long\"     desc=\"Makes the operation conditional on whether the object's current metageneration matches the given value.\"                                                                                                                                                                  />");
		stringBuilder.append("     <input   name=\"IfMetagenerationNotMatch\"   xs:type=\"long\"     desc=\"Makes the operation conditional on whether the object's current metageneration does not match the given value.\"                                                                                                                                                           />");
		// Success is typed "string" in this entry. The CopyObject, MoveObject and EnableVersioning
		// entries declare their Success output with no type.
		stringBuilder.append("     <output  name=\"Success\"                    xs:type=\"string\"   desc=\"Indicator if the stored procedure was successful or not.\"                                                                                                                                                                                                                 />");
		stringBuilder.append("   </rsb:info>");
		stringBuilder.append("   <rsb:set attr=\"operationName\" value=\"DeleteObject\" />");
		stringBuilder.append("   <rsb:call op=\"googlecloudstorageadoExecuteOperation\" out=\"toout\">");
		stringBuilder.append("     <rsb:push item=\"toout\" />");
		stringBuilder.append("   </rsb:call>");
		stringBuilder.append(" </rsb:script>");
		tableName = "DELETEOBJECT.RSB";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// DownloadObject requires only Bucket. Object, LocalFolderPath and the UpdatedStartDate
		// and UpdatedEndDate range are optional, and the two date inputs are typed "datetime".
		stringBuilder.append("     <rsb:info title=\"DownloadObject\" description=\"Passes the name of a bucket and object to download.\">");
		stringBuilder.append("         <input  name=\"Bucket\"             desc=\"Bucket name where the object is located.\"                                                                                                                 xs:type=\"string\"     required=\"true\"    />");
		stringBuilder.append("         <input  name=\"Object\"             desc=\"Object name for the object that should be retrieved. If not specified, all the objects from the specified bucket will be retrieved.\"                      xs:type=\"string\"     required=\"false\"   />");
		stringBuilder.append("         <input  name=\"LocalFolderPath\"    desc=\"The path, or URI, to the file that will receive the data of the object.\"                                                                                  xs:type=\"string\"     required=\"false\"    />");
		stringBuilder.append("         <input  name=\"UpdatedStartDate\"   desc=\"The start of the date range to download objects. If not specified, objects will be downloaded from the beginning of the time until the UpdatedEndDate.\"   xs:type=\"datetime\"   required=\"false\"   />");
		stringBuilder.append("        <input  name=\"UpdatedEndDate\"     desc=\"The end of the date range to download objects. If not specified, objects will be downloaded from the specified UpdatedStartDate until the present day.\"   xs:type=\"datetime\"   required=\"false\"   />");
		// Encoding lists the values NONE and BASE64, and its default is BASE64.
		stringBuilder.append(" \t  <input name=\"Encoding\"      \t\tdescription=\"If the LocalFile input is left empty, the data will be output to FileData in the specified encoding.\" values=\"NONE, BASE64\" default=\"BASE64\" />");
		// Object appears in this entry both as an input name and as an output name, so input and
		// output element types must be kept apart when editing.
		stringBuilder.append("        <output name=\"Object\"             desc=\"Object name for the object that is downloaded.\"                                                                                                                                                   />");
		stringBuilder.append(" \t  <output name=\"FileData\"      \t\t    description=\"The base64encoded object data output, if the OutputFolderPath input is empty.\" />");
		stringBuilder.append("        <output name=\"Success\"            desc=\"Indicator if the stored procedure was successful or not.\"                                                                                                                                         />");
		stringBuilder.append("     </rsb:info>");
		stringBuilder.append("     <rsb:set attr=\"operationName\" value=\"DownloadObject\" />");
		stringBuilder.append("     <rsb:call op=\"googlecloudstorageadoExecuteOperation\" out=\"toout\">");
		stringBuilder.append("         <rsb:push item=\"toout\" />");
		stringBuilder.append("     </rsb:call>");
		stringBuilder.append(" </rsb:script>");
		tableName = "DOWNLOADOBJECT.RSB";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

		// EnableVersioning
		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// EnableVersioning is the smallest procedure that calls the ExecuteOperation op: one
		// required Bucket input and a Success output.
		stringBuilder.append("     <rsb:info title=\"EnableVersioning\" description=\"Enables object versioning in a specific bucket.\">");
		stringBuilder.append("        <input  name=\"Bucket\"    desc=\"Bucket name where the versioning will be enabled.\"          xs:type=\"string\"   required=\"true\"   />");
		stringBuilder.append("         <output name=\"Success\"   desc=\"Indicator if the stored procedure was successful or not.\"                                        />");
		stringBuilder.append("     </rsb:info>");
		stringBuilder.append("     <rsb:set attr=\"operationName\" value=\"EnableVersioning\" />");
		stringBuilder.append("    <rsb:call op=\"googlecloudstorageadoExecuteOperation\" out=\"toout\">");
		stringBuilder.append("         <rsb:push item=\"toout\" />");
		stringBuilder.append("     </rsb:call>");
		stringBuilder.append(" </rsb:script>");
		tableName = "ENABLEVERSIONING.RSB";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);
		// Get OAuthAccessToken
		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// The two token procedures and the authorization URL procedure call
		// "googlecloudstorageadoOAuth" instead of the ExecuteOperation op. Instead of
		// operationName, they pass their inner operation through an rsb:set of an operation
		// attribute.
		stringBuilder.append("     <rsb:info title=\"GetOAuthAccessToken\" description=\"Obtains the OAuth access token to be used for authentication with various Google services.\">");
		// AuthMode defaults to WEB and lists APP and WEB. Prompt defaults to SELECT_ACCOUNT and
		// AccessType to OFFLINE. All three of these, and Scope, are marked required while also
		// carrying a default.
		stringBuilder.append("         <input  name=\"AuthMode\"            desc=\"The type of authentication mode to use.\"                                                                                                                                                                                                                                                                                                                                                                                      default=\"WEB\"                                                       required=\"true\"   values=\"APP, WEB\"                      />");
		// Verifier has neither a default nor a required flag, and its description limits it to WEB
		// mode.
		stringBuilder.append("         <input  name=\"Verifier\"            desc=\"The verifier code returned by Google after permission for the app to connect has been granted.  WEB AuthMode only.\"                                                                                                                                                                                                                                                                                                                                                                                                                                        />");
		// Scope's default is two space-separated scope strings. The Scope input of
		// GetOAuthAuthorizationURL carries the same default text, so the two have to be kept equal
		// by hand.
		stringBuilder.append("         <input  name=\"Scope\"               desc=\"The scope of access to Google APIs.  By default, access to all APIs used by this data provider will be specified.\"                                                                                                                                                                                                                                                                                                            default=\"https://www.googleapis.com/auth/devstorage.read_write https://www.googleapis.com/auth/devstorage.read_only\"   required=\"true\"                                          />");
		stringBuilder.append("        <input  name=\"CallbackURL\"         desc=\"This field determines where the response is sent. The value of this parameter must exactly match one of the values registered in the APIs Console, including the HTTP or HTTPS schemes, capitalization, and trailing forward slash ('/').\"                                                                                                                                                                                                                                                                                                                 />");
		stringBuilder.append("         <input  name=\"Prompt\"              desc=\"This field indicates the prompt to present the user. It accepts one of the following values: NONE, CONSENT, SELECT ACCOUNT. The default is SELECT_ACCOUNT, so a given user will be prompted to select the account to connect to. If it is set to CONSENT, the user will see a consent page every time, even if they have previously given consent to the application for a given set of scopes. Lastly, if it is set to NONE, no authentication or consent screens will be displayed to the user.\"   default=\"SELECT_ACCOUNT\"                                            required=\"true\"      />");
		stringBuilder.append("         <input  name=\"AccessType\"          desc=\"This field indicates if your application needs to access a Google API when the user is not present at the browser. This parameter defaults to OFFLINE. If your application needs to refresh access tokens when the user is not present at the browser, then use OFFLINE. This will result in your application obtaining a refresh token the first time your application exchanges an authorization code for a user.\"          default=\"OFFLINE\"                                                   required=\"true\"   values=\"ONLINE,OFFLINE\"                />");
		stringBuilder.append("         <input  name=\"State\"               desc=\"This field indicates any state that may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to Google authorization server and back. Uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\"                                                                                                                                                                                      />");
		// The outputs are OAuthAccessToken, OAuthRefreshToken and ExpiresIn. The
		// RefreshOAuthAccessToken entry declares outputs with the same three names.
		stringBuilder.append("         <output name=\"OAuthAccessToken\"    desc=\"The authentication token returned from Google. This can be used in subsequent calls to other operations for this particular service.\"                                                                                                                                                                                                                                                                                                                                                                                                                      />");
		stringBuilder.append("         <output name=\"OAuthRefreshToken\"   desc=\"A token that may be used to obtain a new access token.\"                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    />");
		stringBuilder.append("         <output name=\"ExpiresIn\"           desc=\"The remaining lifetime on the access token.\"                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                               />");
		stringBuilder.append("     </rsb:info>");
		// grant_type is "CODE" here and "REFRESH" in RefreshOAuthAccessToken, while both entries
		// set the same inner operation, "googleauthGetOAuthAccessToken". Among the set values, the
		// grant type is the only one that tells these two scripts apart.
		stringBuilder.append("     <rsb:set attr=\"grant_type\" value=\"CODE\" />");
		stringBuilder.append("     <rsb:set attr=\"operation\" value=\"googleauthGetOAuthAccessToken\" />");
		// ignoreprefix="ggl" appears on this call and on the calls in the other two OAuth entries,
		// and on no other call in this class.
		stringBuilder.append("     <rsb:call op=\"googlecloudstorageadoOAuth\" out=\"toout\" ignoreprefix=\"ggl\">");
		stringBuilder.append("         <rsb:push item=\"toout\" />");
		stringBuilder.append("     </rsb:call>");
		stringBuilder.append(" </rsb:script>");
		tableName = "GETOAUTHACCESSTOKEN.RSB";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

		// Get OAuthAutorizationURL
		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// GetOAuthAuthorizationURL takes the same Scope, CallbackURL, Prompt, AccessType and State
		// inputs as GetOAuthAccessToken, without AuthMode and Verifier, and returns only URL.
		stringBuilder.append("     <rsb:info title=\"GetOAuthAuthorizationURL\" description=\"Obtains the OAuth authorization URL used for authentication with various Google services.\">");
		stringBuilder.append("         <input  name=\"Scope\"         desc=\"The scope of access to Google APIs.  By default, access to all APIs used by this data provider will be specified.\"                                                                                                                                                                                                                                                                                                            default=\"https://www.googleapis.com/auth/devstorage.read_write https://www.googleapis.com/auth/devstorage.read_only\"   required=\"true\"                                                                    />");
		stringBuilder.append("        <input  name=\"CallbackURL\"   desc=\"This field determines where the response is sent. The value of this parameter must exactly match one of the values registered in the APIs Console, including the HTTP or HTTPS schemes, case, and trailing forward slash ('/').\"                                                                                                                                                                                                                                                                                                                                                     />");
		stringBuilder.append("         <input  name=\"Prompt\"        desc=\"This field indicates the prompt to present the user. It accepts one of the following values: NONE, CONSENT, SELECT ACCOUNT. The default is SELECT_ACCOUNT, so a given user will be prompted to select the account to connect to. If it is set to CONSENT, the user will see a consent page every time, even if they have previously given consent to the application for a given set of scopes. Lastly, if it is set to NONE, no authentication or consent screens will be displayed to the user.\"   default=\"SELECT_ACCOUNT\"         required=\"true\"                                />");
		stringBuilder.append("         <input  name=\"AccessType\"    desc=\"This field indicates if your application needs to access a Google API when the user is not present at the browser. This parameter defaults to OFFLINE. If your application needs to refresh access tokens when the user is not present at the browser, then use OFFLINE. This will result in your application obtaining a refresh token the first time your application exchanges an authorization code for a user.\"                                                                                 default=\"OFFLINE\"                required=\"true\"   Values=\"ONLINE,OFFLINE\"      />");
		stringBuilder.append("        <input  name=\"State\"         desc=\"This field indicates any state that may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the Google authorization server and back. Possible uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\"                                                                                                                                                                                                   />");
		stringBuilder.append("         <output name=\"URL\"           desc=\"The URL to complete user authentication.\"                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            />");
		stringBuilder.append("     </rsb:info>");
		// response_type is set to "CODE" here in place of grant_type. The set comes before the
		// call, as in the other two OAuth entries.
		stringBuilder.append("     <rsb:set attr=\"response_type\" value=\"CODE\" />");
		stringBuilder.append("     <rsb:set attr=\"Operation\" value=\"googleauthGetOAuthAuthorizationURL\" />");
		stringBuilder.append("     <rsb:call op=\"googlecloudstorageadoOAuth\" out=\"toout\" ignoreprefix=\"ggl\">");
		stringBuilder.append("         <rsb:push item=\"toout\" />");
		stringBuilder.append("     </rsb:call>");
		stringBuilder.append(" </rsb:script>");
		tableName = "GETOAUTHAUTHORIZATIONURL.RSB";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

		// Move Object
		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// MoveObject declares the same four inputs and Success output as CopyObject. Only the
		// descriptions and the operationName value differ.
		stringBuilder.append("     <rsb:info title=\"MoveObject\" description=\"Moves an object from one bucket to another.\">");
		stringBuilder.append("         <input  name=\"BucketSource\"        desc=\"Bucket name where the object to be moved is located.\"                                     xs:type=\"string\"   required=\"true\"    />");
		stringBuilder.append("         <input  name=\"ObjectSource\"        desc=\"Object name of the object that will be moved.\"                                            xs:type=\"string\"   required=\"true\"    />");
		stringBuilder.append("         <input  name=\"BucketDestination\"   desc=\"Bucket name where the object will be moved to.\"                                           xs:type=\"string\"   required=\"true\"    />");
		stringBuilder.append("         <input  name=\"ObjectDestination\"   desc=\"New name of the object in the new bucket. If not specified, the name will be the same.\"   xs:type=\"string\"   required=\"false\"   />");
		stringBuilder.append("         <output name=\"Success\"             desc=\"Indicator if the stored procedure was successful or not.\"                                                                       />");
		stringBuilder.append("     </rsb:info>");
		stringBuilder.append("     <rsb:set attr=\"operationName\" value=\"MoveObject\" />");
		stringBuilder.append("     <rsb:call op=\"googlecloudstorageadoExecuteOperation\" out=\"toout\">");
		stringBuilder.append("         <rsb:push item=\"toout\" />");
		stringBuilder.append("     </rsb:call>");
		stringBuilder.append(" </rsb:script>");
		tableName = "MOVEOBJECT.RSB";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

		// Get RefreshOAuthAccessToken
		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// RefreshOAuthAccessToken requires the refresh token as an input. It also lists
		// OAuthRefreshToken among its outputs, together with OAuthAccessToken and ExpiresIn.
		stringBuilder.append("     <rsb:info title=\"RefreshOAuthAccessToken\" description=\"Obtains the OAuth access token to be used for authentication with various Google services.\">");
		stringBuilder.append("         <input  name=\"OAuthRefreshToken\"   desc=\"The refresh token returned from the original authorization code exchange.\"                                                              required=\"true\"   />");
		stringBuilder.append("         <output name=\"OAuthAccessToken\"    desc=\"The authentication token returned from Google. This can be used in subsequent calls to other operations for this particular service.\"                     />");
		stringBuilder.append("         <output name=\"OAuthRefreshToken\"   desc=\"The authentication token returned from Google. This can be used in subsequent calls to other operations for this particular service.\"                     />");
		stringBuilder.append("         <output name=\"ExpiresIn\"           desc=\"The remaining lifetime on the access token.\"                                                                                                              />");
		stringBuilder.append("     </rsb:info>");
		stringBuilder.append("     <rsb:set attr=\"grant_type\" value=\"REFRESH\" />");
		// The inner operation is the same one GetOAuthAccessToken sets, so a change to that
		// operation name affects both entries and must be made in both literals.
		stringBuilder.append("     <rsb:set attr=\"Operation\" value=\"googleauthGetOAuthAccessToken\" />");
		stringBuilder.append("     <rsb:call op=\"googlecloudstorageadoOAuth\" out=\"toout\" ignoreprefix=\"ggl\">");
		stringBuilder.append("         <rsb:push item=\"toout\" />");
		stringBuilder.append("     </rsb:call>");
		stringBuilder.append(" </rsb:script>");
		tableName = "REFRESHOAUTHACCESSTOKEN.RSB";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);
		
		// Get SignURL
		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// SignURL requires Bucket, Object and ExpiresIn. RequestMethod defaults to GET and
		// Location to auto. HmacAccessKey and HmacSecret are optional string inputs, and SignedURL
		// is returned alongside Success.
		stringBuilder.append("   <rsb:info title=\"SignURL\" description=\"Uploads objects in a single operation. Use the SimpleUploadLimit connection property to adjust the threshold in bytes in order to perform a multipart upload.\">");
		stringBuilder.append("     <input   name=\"Bucket\"           xs:type=\"string\"   desc=\"The bucket name where the object resides.\"                                                                                          required=\"true\"                    />");
		stringBuilder.append("     <input   name=\"Object\"           xs:type=\"string\"   desc=\"The name of the object to generate the SignedURL for.\"                                                                              required=\"true\"                    />");
		stringBuilder.append("     <input   name=\"RequestMethod\"    xs:type=\"string\"   desc=\"The method that the signed request will use.\"                                                                                                         Default=\"GET\"    />");
		stringBuilder.append("     <input   name=\"Location\"         xs:type=\"string\"   desc=\"Location of the specified bucket.\"                                                                                                                    Default=\"auto\"   />");
		stringBuilder.append("     <input   name=\"ActiveDateTime\"   xs:type=\"string\"   desc=\"The dateTime when the SignedURL will become active. If not specified the current dateTime will be used.\"                                                               />");
		stringBuilder.append("     <input   name=\"Query\"            xs:type=\"string\"   desc=\"The query string that must be included when using the SignedURL,if not specified no query string will be used.\"                                                        />");
		stringBuilder.append("     <input   name=\"CustomHeaders\"    xs:type=\"string\"   desc=\"A comma separated list of name=value of the headers to use with the SignedURL, if not specified not custom headers will be used.\"                                      />");
		// The ExpiresIn description gives its format as day, hour, minute and second counts, for
		// example 1d2h3m4s, up to 7d0h0m0s. UploadObject repeats this same text for its own
		// ExpiresIn input.
		stringBuilder.append("     <input   name=\"ExpiresIn\"        xs:type=\"string\"   desc=\"The expiration time for the SignedURL it should be in the format: 1d2h3m4s, the maximum value is 7d0h0m0s\"                          required=\"true\"                    />");
		stringBuilder.append("    <input   name=\"HmacAccessKey\"    xs:type=\"string\"   desc=\"The Hmac access key.\"                                                                                                                                                  />");
		stringBuilder.append("     <input   name=\"HmacSecret\"       xs:type=\"string\"   desc=\"The Hmac secret.\"                                                                                                                                                      />");
		stringBuilder.append("     <output  name=\"Success\"          xs:type=\"string\"   desc=\"Indicator if the stored procedure was successful or not.\"                                                                                                              />");
		stringBuilder.append("    <output  name=\"SignedURL\"        xs:type=\"string\"   desc=\"Returns a signedUrl which can be used to download the resource.\"                                                                                                       />");
		stringBuilder.append("   </rsb:info>");
		// operationName is "SignURL", equal to the title. The same ExecuteOperation call then
		// serves this entry and the seven other procedures that set operationName.
		stringBuilder.append("   <rsb:set attr=\"operationName\" value=\"SignURL\" />");
		stringBuilder.append("   <rsb:call op=\"googlecloudstorageadoExecuteOperation\" out=\"toout\">");
		stringBuilder.append("     <rsb:push item=\"toout\" />");
		stringBuilder.append("   </rsb:call>");
		stringBuilder.append(" </rsb:script>");
		tableName = "SIGNURL.RSB";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

		// Uppload object
		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// UploadObject requires only Bucket. Its descriptions place the content in ContentStream,
		// LocalFilePath or ObjectInformationAggregate, and SignedURL appears as an output next to
		// Object and Success.
		stringBuilder.append("   <rsb:info title=\"UploadObject\" description=\"Uploads objects in a single operation. Use the SimpleUploadLimit connection property to adjust the threshold in bytes in order to perform a multipart upload.\">");
		stringBuilder.append("     <input   name=\"Bucket\"                       desc=\"Bucket name where the object will be uploaded.\"                                                                                                              xs:type=\"string\"    required=\"true\"                                                                                                                />");
		// ContentStream is the only input in this class marked streaminput="true".
		stringBuilder.append("     <input   name=\"ContentStream\"                desc=\"The content as InputStream to be uploaded when LocalFilePath or ObjectInformationAggregate is not specified.\"                                                xs:type=\"string\"                                         streaminput=\"true\"                                                                        />");
		stringBuilder.append("     <input   name=\"ObjectName\"                   desc=\"The name of the uploaded object. It should be specified only when uploading the content as InputStream.\"                                                     xs:type=\"string\"                                                                                                                                   />");
		stringBuilder.append("     <input   name=\"FolderPath\"                   desc=\"The path to the folder that will receive the data of the object.\"                                                                                            xs:type=\"string\"    required=\"false\"                                                                                                               />");
		// LocalFilePath carries other:order="1" and an other:parentElement that names
		// ObjectInformationAggregate, which is the input declared two lines below. Renaming that
		// input means changing this attribute as well.
		stringBuilder.append("     <input   name=\"LocalFilePath\"                desc=\"The path to the file that will be uploaded in the bucket. If this is a path to a folder, then all the files in the folder will be uploaded in the bucket.\"   xs:type=\"string\"    required=\"false\"                                          other:order=\"1\"   other:parentElement=\"ObjectInformationAggregate\"   />");
		stringBuilder.append("     <input   name=\"ContentType\"                  desc=\"Content-Type of the object data.\"                                                                                                                            xs:type=\"string\"    required=\"false\"                                                                                                               />");
		stringBuilder.append("     <input   name=\"ObjectInformationAggregate\"   desc=\"An aggregate representing the object information. Can be in the form of XML, JSON or a #TEMP table.\"                                                         xs:type=\"string\"    required=\"false\"                                                                                                               />");
		// GetSignedUrl is a boolean with a default of false. Its description ties it to an
		// OAuthJWTCert setting, and ExpiresIn on the next line has no required flag.
		stringBuilder.append("     <input   name=\"GetSignedUrl\"                 desc=\"Whether to return a signedURL. Only available when OAuthJWTCert is set.\"                                                                                     xs:type=\"boolean\"   required=\"false\"   Default=\"false\"                                                                                             />");
		stringBuilder.append("     <input   name=\"ExpiresIn\"                    desc=\"The expiration time for the SignedURL it should be in the format: 1d2h3m4s, the maximum value is 7d0h0m0s\"                                                                                                                                                                                                      />");
		stringBuilder.append("     <output  name=\"Object\"                       desc=\"Object name for the object that is uploaded.\"                                                                                                                                                                                                                                                                   />");
		stringBuilder.append("     <output  name=\"Success\"                      desc=\"Indicator if the stored procedure was successful or not.\"                                                                                                                                                                                                                                                       />");
		stringBuilder.append("     <output  name=\"SignedURL\"                    desc=\"Returns a signedUrl which can be used to download the resource.\"                                                                                                                                                                                                                                                />");
		stringBuilder.append("   </rsb:info>");
		stringBuilder.append("   <rsb:set attr=\"operationName\" value=\"UploadObject\" />");
		stringBuilder.append("   <rsb:call op=\"googlecloudstorageadoExecuteOperation\" out=\"toout\">");
		stringBuilder.append("     <rsb:push item=\"toout\" />");
		stringBuilder.append("   </rsb:call>");
		stringBuilder.append(" </rsb:script>");
		tableName = "UPLOADOBJECT.RSB";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

		// SYS_ACTIVATELICENSE.RSB
		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// The three SYS_ procedure entries have empty descriptions and other:ishidden="true". Each
		// pushes a core op directly instead of calling one with a nested push.
		stringBuilder.append("  <rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">");
		stringBuilder.append("    <input name=\"ProductKey\"   required =\"true\"     desc=\"The product key to be activated.\"/>");
		stringBuilder.append("    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>");
		stringBuilder.append("  </rsb:info>");
		// SYS_ACTIVATELICENSE and SYS_INSTALLTRIALLICENSE push the same op, "coreInstallLicense".
		// Their inputs differ: ProductKey here, Name and Email in the trial entry, with
		// FileLocation required in both.
		stringBuilder.append("  <rsb:push op=\"coreInstallLicense\"/>");
		stringBuilder.append("</rsb:script>");
		tableName = "SYS_ACTIVATELICENSE.RSB";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

		// SYS_CLEARMETADATACACHE.RSB
		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		stringBuilder.append("  <rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">");
		// CacheType lists six values, from All to ProcedureParameters, and neither input in this
		// entry is marked required.
		stringBuilder.append("    <input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />");
		stringBuilder.append("    <input name=\"Name\" desc=\"The table or procedure name.\"/>");
		stringBuilder.append("  </rsb:info>");
		// The op "coreClearMetadataCache" is pushed by this entry and by no other entry in the
		// class.
		stringBuilder.append("  <rsb:push op=\"coreClearMetadataCache\"/>");
		stringBuilder.append("</rsb:script>");
		tableName = "SYS_CLEARMETADATACACHE.RSB";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

		// SYS_INSTALLTRIALLICENSE.RSB
		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		stringBuilder.append("  <rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">");
		stringBuilder.append("    <input name=\"Name\"         required =\"true\"     desc=\"The user name.\"/>");
		stringBuilder.append("    <input name=\"Email\"        required =\"true\"     desc=\"The user email address.\"/>");
		stringBuilder.append("    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>");
		stringBuilder.append("  </rsb:info>");
		stringBuilder.append("  <rsb:push op=\"coreInstallLicense\"/>");
		stringBuilder.append("</rsb:script>");
		tableName = "SYS_INSTALLTRIALLICENSE.RSB";
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

		// SYS_EXTENSIONCOLUMNS.RSD
		stringBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// sys_extensionColumns is marked other:isinternal instead of ishidden. It declares a
		// single attr and no operation block, and it is the last script stored.
		stringBuilder.append("  <rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">");
		// NextPageToken is the only attr in the class with a columnsize, 255, and with an
		// other:extension value, "api_call".
		stringBuilder.append("    <attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />");
		stringBuilder.append("  </rsb:info>");
		stringBuilder.append("</rsb:script>");
		tableName = "SYS_EXTENSIONCOLUMNS.RSD";
		// After this put the inner table holds 23 entries: nine keys ending in ".RSD" and fourteen
		// ending in ".RSB". getSchemaNames returns exactly these for the default provider.
		CloudStorage.put(tableName, stringBuilder.toString());
		stringBuilder.setLength(0);

	}

	/**
	 * Private, so instances come only from forProvider. A new instance's schemas field already
	 * holds an empty table from its initializer before forProvider decides whether to replace it.
	 */
	private CloudStorageSchemas() {
	}

	/**
	 * Returns the script text for a name, or null when the name is null, empty, or not a key of
	 * this instance's table. For example, "objects.rsd" becomes "OBJECTS.RSD" and returns the
	 * Objects script, while "objects" returns null because every key includes its extension.
	 */
	public String getSchema(String schema) {
		String retVal = null;
		// The null check has to come first, because calling length on null would throw. An empty
		// string also returns null without any lookup.
		if (schema != null && schema.length() > 0) {
			// Keys in the table are stored as ASCII capitals such as "BUCKETS.RSD", and the
			// argument is uppercased with the root locale before the lookup, so input in lower or
			// mixed case matches whatever the JVM default locale is.
			schema = schema.toUpperCase(java.util.Locale.ROOT);
			// containsKey and get read the same key. A Hashtable holds no null values, so get
			// alone would also return null for an absent key; the check only decides whether get
			// is called.
			if (schemas.containsKey(schema)) {
				retVal = schemas.get(schema);
			}
		}
		// Callers must treat null as "not found". No exception is thrown for an unknown or empty
		// name.
		return retVal;
	}

	/**
	 * Delegates to getSchema, so it applies the same upper-casing and returns false for null or
	 * empty names. For the default provider, "BUCKETS.RSD" and "buckets.rsd" both give true, and
	 * "BUCKETS" gives false.
	 */
	public boolean hasSchema(String schema) {
		return getSchema(schema) != null;
	}

	/**
	 * Returns the upper-cased keys, extensions included, in Hashtable enumeration order, which is
	 * not sorted. That is 23 names for the default provider and an empty array for an unknown one.
	 */
	public String[] getSchemaNames() {
		Enumeration keys = schemas.keys();
		// The array is sized from size() before the keys are enumerated. Nothing changes the table
		// after the static initializer, so the count and the number of keys enumerated always
		// agree.
		String[] retArray = new String[schemas.size()];
		int i = 0;
		while (keys.hasMoreElements()) {
			// Every key is a String put by the static initializer, so the cast from the raw
			// Enumeration always succeeds.
			retArray[i++] = (String) keys.nextElement();
		}
		return retArray;
	}

	/**
	 * Shortcut for the single provider registered in the static block. It always
	 * returns an instance and never throws.
	 */
	public static CloudStorageSchemas getDefault() throws DataProviderException {
		// Passes the mixed-case spelling, which forProvider upper-cases to "GOOGLECLOUDSTORAGE".
		// Because of the throws clause, callers must still catch or declare DataProviderException.
		return CloudStorageSchemas.forProvider("GoogleCloudStorage");
	}

	/**
	 * Determines if the schema provider exists
	 * 
	 * @param p provider name
	 * @return true if it exists
	 */
	public static boolean hasProvider(String p) {
		// Upper-cases with the default locale, whereas getSchema uses the root locale.
		// "googleCloudStorage" and "GOOGLECLOUDSTORAGE" both return true. A null name throws
		// NullPointerException from toUpperCase, and an empty name returns false.
		p = p.toUpperCase();
		return providers.containsKey(p);
	}

	/**
	 * Returns a new instance on every call, even for the same name, and never returns null. Two
	 * calls with "GoogleCloudStorage" give distinct objects backed by one shared table. An unknown
	 * name such as "Other" yields an instance that keeps its empty table, so getSchema returns
	 * null for every name.
	 */
	public static CloudStorageSchemas forProvider(String p) throws DataProviderException {
		// A null name throws NullPointerException here, before any lookup or instance is created.
		p = p.toUpperCase();
		CloudStorageSchemas retVal = new CloudStorageSchemas();
		// containsKey guards the assignment, so an unknown name leaves the empty table in place.
		// Assigning the result of get unconditionally would store null, and getSchema would then
		// throw on its containsKey call.
		if (providers.containsKey(p)) {
			retVal.schemas = providers.get(p);
		}
		// The returned instance is ready to use at once. The static tables were filled when the
		// class was initialized, so no further setup call is needed before getSchema.
		return retVal;
	}

}
