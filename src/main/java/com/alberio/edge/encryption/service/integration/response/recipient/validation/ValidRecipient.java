/*
 * Bean Validation constraint for responder objects that fails when both name and id are blank, and
 * replaces the default message with one naming the missing fields. It can be placed on a field or
 * a type and is kept at runtime, so validation providers call the nested Validator's isValid for
 * each annotated ResponderDto.
 */
package com.alberio.edge.encryption.service.integration.response.recipient.validation;

import com.alberio.edge.encryption.service.integration.response.recipient.ResponderDto;
import com.alberio.edge.encryption.service.integration.response.recipient.UserResponderDto;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

import org.apache.commons.lang3.StringUtils;

@Documented
@Target({ElementType.FIELD,  ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Constraint( validatedBy = ValidRecipient.Validator.class )
public @interface ValidRecipient {

    // Left empty because isValid always supplies its own message whenever it returns false.
    String message() default "";
    Class<?>[] groups() default {};
    Class<? extends Payload>[] payload() default {};


    class Validator implements ConstraintValidator<ValidRecipient, ResponderDto> {

        @Override
        public void initialize(ValidRecipient constraintAnnotation) {}


        @Override
        public boolean isValid(ResponderDto responderDto, ConstraintValidatorContext constraintValidatorContext) {
            // Blank covers null, empty and whitespace-only strings, so a name of "  " with a null
            // id fails, while one non-blank value of the two is enough to pass.
            if (StringUtils.isBlank(responderDto.getName()) && StringUtils.isBlank(responderDto.getId())) {
                // Disabling the default violation keeps the empty annotation message from being
                // reported alongside the custom one.
                constraintValidatorContext.disableDefaultConstraintViolation();

                // Only the wording differs by subtype: UserResponderDto instances get a message
                // that mentions username instead of name.
                if (responderDto instanceof UserResponderDto) {
                    constraintValidatorContext.buildConstraintViolationWithTemplate("id or username should be provided")
                            .addConstraintViolation();
                } else {
                    constraintValidatorContext.buildConstraintViolationWithTemplate("id or name should be provided").
                            addConstraintViolation();
                }

                return false;
            }

            return true;
        }
    }
}
