/*
 * Serves POST /alert/decrypt: it turns the incoming request DTO into a service-level
 * DecryptAlertRequest, passes it to AlertDecryptionService, and maps the service result back into
 * a response DTO. The work runs inside a Callable, so Spring MVC executes it asynchronously and
 * answers 200 OK with JSON.
 */
package com.alberio.edge.encryption.api.controller.alert;

import com.alberio.edge.encryption.api.controller.alert.request.DecryptAlertRequestDto;
import com.alberio.edge.encryption.api.controller.alert.response.DecryptAlertResponseDto;
import com.alberio.edge.encryption.service.alert.AlertDecryptionService;
import com.alberio.edge.encryption.service.alert.request.DecryptAlertRequest;
import com.alberio.edge.encryption.service.alert.response.DecryptAlertResponse;

import java.util.concurrent.Callable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/alert")
public class AlertController {

    private static final Logger logger = LogManager.getLogger(AlertController.class);

    private AlertDecryptionService alertDecryptionService;

    @Autowired
    public AlertController(AlertDecryptionService alertDecryptionService) {
        // Rejecting a null service at construction makes a wiring error fail at startup.
        if (alertDecryptionService == null) {
            throw new IllegalArgumentException("AlertDecryptionService cannot be null.");
        }

        this.alertDecryptionService = alertDecryptionService;
    }

    @RequestMapping(value = "/decrypt", method = RequestMethod.POST, produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public Callable<DecryptAlertResponseDto> decryptAlert(@RequestBody DecryptAlertRequestDto decryptAlertRequestDto) {
        // The debug log, the DTO conversion and the decryption all run when Spring invokes the
        // Callable, not while the request is being dispatched.
        return () -> {
            logger.debug("Decrypt alert request is received.");
            // The web DTO is kept separate from the service request, and toDecryptAlertRequest
            // does the mapping between them.
            DecryptAlertRequest decryptAlertRequest = decryptAlertRequestDto.toDecryptAlertRequest();
            DecryptAlertResponse decryptAlertResponse = alertDecryptionService.decryptAlert(decryptAlertRequest);
            // The service response is mapped back to a DTO so the JSON shape stays independent of
            // the service types.
            return DecryptAlertResponseDto.fromDecryptAlertResponse(decryptAlertResponse);
        };
    }
}
