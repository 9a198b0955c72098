/*
 * Reads one ticket's critical details from platform credential storage, where they are stored as
 * JSON under a key built from the ticket id, and parses them into CriticalTicketDetails. A failed
 * read gives a TicketAccessError with the storage no-item-for-key code. A JSON parse failure gives
 * one with the backup-read code. Each job is bound to a single ticket id by its Factory.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.CriticalTicketDetails;
import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

import org.json.JSONException;

public class GetCriticalTicketDetailsJob implements Job<CriticalTicketDetails> {
	private final PlatformCredentialStorage credentialStorage;
	private final JsonConverter jsonConverter;
	private final String ticketId;

	/**
	 * Package-private; outside code gets instances from Factory, which supplies the shared storage
	 * and converter.
	 */
	GetCriticalTicketDetailsJob(
			final PlatformCredentialStorage credentialStorage,
			final JsonConverter jsonConverter,
			final String ticketId) {
		this.credentialStorage = credentialStorage;
		this.jsonConverter = jsonConverter;
		this.ticketId = ticketId;
	}

	@Nonnull
	@Override
	public JobResult<CriticalTicketDetails> execute() {
		// Entries are keyed by the ticket id with a fixed prefix; for example, ticket id abc is
		// read from key t-abc.
		final String key = "t-" + ticketId;
		final Result<String> result = credentialStorage.getValueForKey(key);
		// Every read failure is reported as no item for the key, whatever the underlying cause;
		// that cause is attached.
		if (result.hasFailed()) {
			return notifyError(
					StorageError.CODE_NO_ITEM_FOR_KEY,
					"No item was found for the provided key",
					result.getFailure()
			);
		}

		final String json = result.getSuccess();

		try {
			final CriticalTicketDetails criticalTicketDetails = jsonConverter.convert(json, CriticalTicketDetails.class);
			// A null conversion result becomes a CriticalTicketDetails with all three fields null,
			// so a success never carries null.
			return new JobResult<>(criticalTicketDetails != null ? criticalTicketDetails : new CriticalTicketDetails(null, null, null), null);
		} catch (JSONException e) {
			return notifyError(
					TicketAccessError.CODE_FAILED_READING_BACKUP_DATA,
					"Failed reading backup data",
					new JsonError(e.getMessage())
			);
		}
	}

	@Nonnull
	private JobResult<CriticalTicketDetails> notifyError(
			final Integer criticalTicketDetailsErrorCode,
			final String message,
			final Error cause) {
		final TicketAccessError error = new TicketAccessError(criticalTicketDetailsErrorCode, message, cause);
		return new JobResult<>(null, error);
	}

	public static class Factory {

		private final PlatformCredentialStorage credentialStorage;
		private final JsonConverter jsonConverter;

		public Factory(
				final PlatformCredentialStorage credentialStorage,
				final JsonConverter jsonConverter) {
			this.credentialStorage = credentialStorage;
			this.jsonConverter = jsonConverter;
		}

		@Nonnull
		public GetCriticalTicketDetailsJob create(final String ticketId) {
			return new GetCriticalTicketDetailsJob(credentialStorage, jsonConverter, ticketId);
		}
	}
}
